/*
 * Checks the SDK's shared helpers under Robolectric, which lets Android types such as Context and
 * Process work on the JVM. Most tests call a helper directly and assert inputs it must accept and
 * inputs it must refuse. The last test drives DemoRunner by named steps and reads the screen back
 * as text. SPUtils has a static sp field, which the storage test sets to null before it starts.
 */
package com.belvenor.jqgamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Process;

import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.example.DemoRunner;
import com.zenvivel.hgame.sdk.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {

    @Test
    public void phoneCheckTakesElevenDigitMobileNumbersOnly() {
        assertTrue(ResourceUtils.isValidPhone("13800138000"));
        // 12800138000 differs from the valid number only in its second digit and is refused, so
        // more than the length is checked. Null gives false rather than throwing.
        assertFalse(ResourceUtils.isValidPhone("12800138000"));
        assertFalse(ResourceUtils.isValidPhone("1380013800"));
        assertFalse(ResourceUtils.isValidPhone(null));
    }

    @Test
    public void adultFromTheEighteenthBirthdayOn() {
        // The birthday is today minus 18 years in yyyyMMdd form, so the boundary holds on whatever
        // day the test runs. Adding one day leaves the person a day short of 18.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, -18);
        assertTrue(ResourceUtils.isAdult(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, 1);
        assertFalse(ResourceUtils.isAdult(format.format(day.getTime())));
        // A dashed date is refused, so only the compact yyyyMMdd form is accepted.
        assertFalse(ResourceUtils.isAdult("1990-01-01"));
        assertFalse(ResourceUtils.isAdult(null));
    }

    @Test
    public void realNameAndIdNumberRules() {
        // A name needs at least two Chinese characters and may contain the middle dot. Latin
        // letters fail.
        assertTrue(ValidationUtils.isValidRealName("张三"));
        assertTrue(ValidationUtils.isValidRealName("阿依·古丽"));
        assertFalse(ValidationUtils.isValidRealName("张"));
        assertFalse(ValidationUtils.isValidRealName("Zhang San"));
        // The final character may be X in either case. The value ...0021 differs only in that
        // character and fails, so the last character is checked against the first seventeen.
        assertTrue(ValidationUtils.isValidIdNumber("11010519491231002X"));
        assertTrue(ValidationUtils.isValidIdNumber("11010519491231002x"));
        assertFalse(ValidationUtils.isValidIdNumber("110105194912310021"));
        assertFalse(ValidationUtils.isValidIdNumber("1101051949123100"));
    }

    @Test
    public void spUtilsKeepsTypesAndObjects() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.sp = null; // 新进程里还没有调用过 put 或 get
        assertFalse(SPUtils.contains(context, "times"));
        // get returns a value of the default's type: an int default reads back Integer 3, and a
        // missing key returns the Long default unchanged.
        SPUtils.put(context, "times", 3);
        SPUtils.put(context, "on", true);
        assertEquals(Integer.valueOf(3), SPUtils.get(context, "times", 0));
        assertEquals(Boolean.TRUE, SPUtils.get(context, "on", false));
        assertEquals(Long.valueOf(7), SPUtils.get(context, "missing", 7L));

        assertTrue(SPUtils.contains(context, "times"));
        SPUtils.remove(context, "times");
        assertFalse(SPUtils.contains(context, "times"));

        RoleInfo role = new RoleInfo();
        role.setRoleName("Hello");
        SPUtils sp = SPUtils.getInstance(context);
        // The object is saved under a key and read back by class. An unknown key gives null, not
        // an empty object.
        sp.saveObject("role", role);
        assertEquals("Hello", sp.readObject("role", RoleInfo.class).getRoleName());
        assertNull(sp.readObject("none", RoleInfo.class));
    }

    @Test
    public void passwordsTravelAsMd5Hex() {
        // The expected value is the lowercase 32-hex-digit MD5 of "123456".
        assertEquals("e14fcd72fc01736928c70c08a0328de5", PasswordUtils.encode("123456"));
    }

    @Test
    public void backAsksBeforeTheGameExits() {
        DemoRunner demo = DemoRunner.start();
        String screen = demo.step("back");
        // The screen is passed as the assertion message so that a failure prints it. Cancel is
        // button2 and exit is button1.
        assertTrue(screen, screen.contains("dialog:\ntext alertTitle: 确定退出游戏吗？\nbutton button2: 取消\nbutton button1: 退出"));
        assertFalse(demo.step("button2").contains("dialog:"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // run takes steps separated by semicolons. Only confirming exit makes ShadowProcess record
        // the process as killed.
        demo.run("back;button1");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
