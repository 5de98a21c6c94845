/*
 * Sends text to a Bluetooth printer through one shared instance, whose context is replaced on each
 * newInstance call. gotoPrint uses a printer address found by an earlier discovery or among bonded
 * devices of class PRINT_TYPE. When none is found, it enables Bluetooth and starts discovery
 * instead of printing. A broadcast receiver handles discovery: it shows a searching dialog,
 * restarts the search after an adapter state change, records a bonded device or bonds a matching
 * printer, and saves the found address to Preferences.
 */
package com.valsadex.supplier.cashierUtils;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valsadex.supplier.R;
import com.valsadex.supplier.application.Preferences;
import com.valsadex.supplier.base.BaseActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * 蓝牙打印机
 */

public class BluetoothPrint {

    private AlertDialog alertDialog;
    private Context cxt;
    public static final int PRINT_TYPE = 0x680;// 打印机类型
    private static BluetoothPrint bluetoothPrint;
    /**
     * Address picked up during discovery. Once non-empty, it takes precedence over the
     * bonded-device scan and also ends the current discovery at the next qualifying broadcast.
     */
    private String innerPrintId = "";
    public BluetoothAdapter mBluetoothAdapter;

    //常用指令
    private final byte[] RESET = new byte[] {0x1B, 0x40};//重置打印机
    private final byte[] ALIGN_LEFT = new byte[] {0x1B, 0x61, 0x00};//左对齐
    private final byte[] ALIGN_CENTER = new byte[] {0x1B, 0x61, 0x01};//中间对齐
    private final byte[] ALIGN_RIGHT = new byte[] {0x1B, 0x61, 0x02};//右对齐
    private final byte[] BOLD = new byte[] {0x1B, 0x45, 0x01};//加黑
    private final byte[] BOLD_CANCEL = new byte[] {0x1B, 0x45, 0x00};//取消加黑
    private final byte[] FONT_NORMAL = new byte[] {0x1D, 0x21, 0x00};//字体不放大
    private final byte[] DOUBLE_HEIGHT_WIDTH = new byte[] {0x1D, 0x21, 0x11};//宽高加倍
    private final byte[] DOUBLE_WIDTH = new byte[] {0x1D, 0x21, 0x10};//宽加倍
    private final byte[] DOUBLE_HEIGHT = new byte[] {0x1D, 0x21, 0x01};//高加倍
    private final byte[] NORMAL = new byte[] {0x1D, 0x21, 0x00};//字体不放大
    private final byte[] LINE_SPACING_DEFAULT = new byte[] {0x1B, 0x32};//默认行间距
    private final int LINE_BYTE_SIZE = 48;//每行的总字节数
    private final int LEFT_LENGTH = 16;//左侧字体长度
    private final int RIGHT_LENGTH = 16;//右侧字体长度
    private final int LEFT_TEXT_MAX_LENGTH = 5;//左侧菜价名称最大长度

    private BluetoothPrint() {
    }

    //单例模式
    public static synchronized BluetoothPrint newInstance(Context cxt) {
        if (bluetoothPrint == null) {
            bluetoothPrint = new BluetoothPrint();
            bluetoothPrint.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // Every call overwrites cxt, so dialogs, receivers and the "not found" toast use the
        // latest caller's context, not the first one.
        bluetoothPrint.cxt = cxt;
        return bluetoothPrint;
    }

    //检查蓝牙打印机状态
    public void CheckBluetoothState() {
        // enable() only starts turning the adapter on. The search below listens for
        // ACTION_STATE_CHANGED, whose handler restarts discovery once the state changes.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        }
        searchDevices();
    }

    //搜索蓝牙打印机
    public void searchDevices() {

        // A new receiver is registered on every call. Each one unregisters itself on a state
        // change, when discovery finishes, or once an address is known.
        BluetoothBroadCast mReceiver = new BluetoothBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);// 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        cxt.registerReceiver(mReceiver, filter);
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * @return 蓝牙id
     * @ 获取绑定设备的地址
     */
    public String getBtAddressViaReflection() {
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        // A cached discovery result is returned without scanning. Otherwise the result is the last
        // bonded device whose class equals PRINT_TYPE, or an empty string when none matches.
        if (innerPrintId.length() > 0) {
            return innerPrintId;
        }
        String btid = "";
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getBluetoothClass() != null && device.getBluetoothClass().getDeviceClass() == PRINT_TYPE) {
                    btid = device.getAddress();
                }
                System.out.println("设备：" + device.getName() + " " + device.getAddress());
            }
        }
        return btid;
    }

    /**
     * 开始打印
     *
     * @param content 打印内容
     */
    public void gotoPrint(String content) {
        String address = getBtAddressViaReflection();
        // With no printer known, the content is not printed; the call only starts enabling and
        // searching, so the caller has to print again later.
        if (address.length() == 0) {
            CheckBluetoothState();
            return;
        }
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothDevice btDev = mBluetoothAdapter.getRemoteDevice(address);
        BluetoothSocket bluetoothSocket = null;
        try {
            bluetoothSocket =
                btDev.createInsecureRfcommSocketToServiceRecord(uuid);
            if (!bluetoothSocket.isConnected()) {
                bluetoothSocket.connect();
            }
            OutputStream os = bluetoothSocket.getOutputStream();
            // The text is sent as GBK bytes. An unsupported encoding or any connection failure
            // surfaces as an IOException that is only logged, so the caller gets no failure
            // signal.
            os.write(content.getBytes("GBK"));
            os.flush();
        } catch (IOException e) {
            Log.d("connectPrinter", "connectPrinter: " + e.getMessage());
        } finally {
            try {
                if (bluetoothSocket != null) bluetoothSocket.close();
            } catch (IOException e) {
                Log.d("connectPrinter", "close: " + e.getMessage());
            }
        }
    }

    public void showProgressDlg(String content) {
        // Unlike the activity helper, this builds a new dialog on every call and replaces the
        // field, so closeProgressDlg can only dismiss the most recent one.
        alertDialog = new AlertDialog.Builder(cxt).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_SEARCH || i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // 不能放在alertDialog.show()之前设置，否则会报错：AndroidRuntimeException: requestFeature()
        // must be called before adding content
        alertDialog.setContentView(R.layout.loading_alert);

        TextView titleView = alertDialog.findViewById(R.id.titleView);
        titleView.setText(content);
    }

    /**
     * 取消加载进度框
     */
    public void closeProgressDlg() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    class BluetoothBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast first dismisses the searching dialog; only DISCOVERY_STARTED shows
            // it again.
            closeProgressDlg();
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // After enable() changes the adapter state, this receiver is dropped and
                // searchDevices starts over with a fresh one.
                context.unregisterReceiver(this);
                searchDevices();
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                // 开始查找
                showProgressDlg(
                    context.getResources().getString(R.string.dialog_content_search_bluetooth));
            } else if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                || innerPrintId.length() > 0) {
                // Reached when discovery finishes. Because of the innerPrintId test, it is also
                // reached by the next broadcast after an address is recorded that is neither a
                // state change nor a discovery start. For example, a second ACTION_FOUND after the
                // first one set innerPrintId ends the search here instead of being examined.
                context.unregisterReceiver(this);
                closeProgressDlg();
                // Without a found address, the toast goes through cxt cast to BaseActivity, so the
                // latest newInstance context must be a BaseActivity.
                if (innerPrintId.length() > 0) {
                    Preferences.setBlueDeviceId(innerPrintId);
                } else {
                    ((BaseActivity) cxt).showToast("没有找到打印设备");
                }
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                // 从intent中取得搜索结果数据
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                final String address = device.getAddress();
                // A bonded device is accepted whatever its class. An unbonded one is taken only if
                // its class equals PRINT_TYPE, and createBond starts pairing without waiting for
                // it to finish.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    innerPrintId = address;
                } else if (device.getBluetoothClass().getDeviceClass() == PRINT_TYPE) {
                    // 自动配对
                    device.createBond();
                    innerPrintId = address;
                }
            }
        }
    }

}
