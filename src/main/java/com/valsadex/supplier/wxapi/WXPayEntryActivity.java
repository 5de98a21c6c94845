package com.valsadex.supplier.wxapi;

/**
 * WeChat calls back here after a WeChat Pay recharge; WXEntryActivity hands the answer on.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
