package com.belvenor.jqgamesdk.utils;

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
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
