// Stand-in for Matisse (not served by the registry): the image engine a caller names; the system
// picker loads its own thumbnails, so it has nothing to load.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
