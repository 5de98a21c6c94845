// Stand-in for Android-PickerView (not served by the registry): the text a picker wheel shows for an item.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
