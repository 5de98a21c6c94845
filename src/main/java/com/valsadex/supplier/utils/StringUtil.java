/*
 * Stateless string checks and conversions: VIN, mobile and password patterns, a blank test, date
 * formatting, joining, reading one URL query value, and reading a stream as text with white space
 * removed.
 */
package com.valsadex.supplier.utils;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtil {

    /**
     * 17 letters and digits; a VIN never holds I, O or Q.
     */
    public static boolean isVIN(String vin) {
        // Upper-casing first lets lowercase input pass; matches must cover the whole string, so 16
        // characters, or any string holding O, fail.
        return vin != null && vin.toUpperCase(Locale.ROOT).matches("[A-HJ-NPR-Z0-9]{17}");
    }

    public static boolean isMobileNo(String mobile) {
        // Exactly 11 digits: 1, then 3 to 9, then nine more; a prefix or separator fails.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 6 to 20 letters, digits or symbols, no spaces.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{6,20}");
    }

    public static boolean isEmpty(String s) {
        // Strings holding only white space count as empty too.
        return s == null || s.trim().isEmpty();
    }

    public static String timeNoHourString(long time) {
        // Formats in the device's default time zone; the locale only affects the symbols.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    public static String join(List<String> items, String separator) {
        // A null list gives an empty string, as does an empty list.
        return items == null ? "" : android.text.TextUtils.join(separator, items);
    }

    public static String getQueryValue(String url, String key) {
        // Null when the key is absent; a present value comes back decoded.
        return Uri.parse(url).getQueryParameter(key);
    }

    /**
     * Reads the stream as UTF-8 text without its white space.
     */
    public static String clearWhiteSpace(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        try {
            // Reads the whole stream into memory; any read error returns an empty string.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // \s removes spaces, tabs and line breaks anywhere in the text, not just at the ends.
            return new String(out.toByteArray(), "UTF-8").replaceAll("\\s", "");
        } catch (IOException e) {
            return "";
        }
    }
}
