/*
 * Checks real-name form input: a name pattern, an 18-character ID number with its check character,
 * and realNameInputError, which runs them in a fixed order.
 */
package com.belvenor.jqgamesdk.utils;

import android.text.TextUtils;

/**
 * 实名认证的输入校验
 */
public class ValidationUtils {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 2到15个汉字，可含间隔号“·”
     */
    public static boolean isValidRealName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5·]{2,15}");
    }

    /**
     * 18位身份证号：前17位数字，末位是按权重算出的校验码
     */
    public static boolean isValidIdNumber(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern already guaranteed digits here, so each charAt minus '0' is 0 to 9.
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // The remainder indexes ID_CHECK_CODES: remainder 0 needs '1' and remainder 2 needs 'X',
        // and lowercase x is accepted through toUpperCase.
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * 实名表单第一条不通过的校验对应的提示字符串名，全部通过时为 null。
     * Emptiness is checked before format, so blank input gets the "can not be empty" message
     * rather than "wrong format". The name is checked before the ID number.
     */
    public static String realNameInputError(String name, String idNumber) {
        if (TextUtils.isEmpty(name)) {
            return "real_name_can_not_null";
        }
        if (TextUtils.isEmpty(idNumber)) {
            return "identity_number_can_not_null";
        }
        if (!isValidRealName(name)) {
            return "real_name_wrong_format";
        }
        if (!isValidIdNumber(idNumber)) {
            return "identity_number_wrong_format";
        }
        return null;
    }
}
