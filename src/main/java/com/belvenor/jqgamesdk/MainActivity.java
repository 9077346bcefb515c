/*
 * Drives the JqGame SDK from one test screen: each overridden lifecycle callback, activity result
 * and new intent is forwarded to the matching JqGame hook, and each public method taking a View
 * runs an SDK action such as login, payment, role reporting, phone binding or a real-name check. A
 * successful login stores the user id in a static field that pay and commitRoleInfo copy into
 * their requests, so both send null until a login has succeeded in this process.
 */
package com.belvenor.jqgamesdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvenor.jqgamesdk.bean.cp.AuthInfo;
import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.utils.LogUtils;
import com.belvenor.jqgamesdk.utils.ToastUtils;

public class MainActivity extends FragmentActivity {

  private TextView loginInfoText, currentTokenText, appInfoText;
  private EditText phoneInput, codeInput;
  private TextView bindInfoText;
  /**
   * Static, so it outlives this activity instance and keeps the last logged-in uid for the whole
   * process; only the login success callback writes it.
   */
  private static String uid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // JqGame gets the activity before the views are looked up and before initSdk, so init and
    // every later call here come after this hook.
    JqGame.onCreate(this);
    loginInfoText = findViewById(R.id.login_info_tv);
    currentTokenText = findViewById(R.id.current_token_tv);
    appInfoText = findViewById(R.id.app_info);
    phoneInput = findViewById(R.id.edt_phone);
    codeInput = findViewById(R.id.edt_code);
    bindInfoText = findViewById(R.id.bind_info);

    initSdk();

    // The logout callback has no body, so a logout reported by the SDK leaves the login text,
    // token text and uid showing their last values.
    JqGame.setSwitchAccountListener(new SwitchAccountListener() {
      @Override
      public void onLogout() {
        //用户登出
      }
    });

  }

  /**
   * Each lifecycle override below calls super first and then the JqGame hook of the same name with
   * this activity.
   */
  @Override
  protected void onStart() {
    super.onStart();
    JqGame.onStart(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    JqGame.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    JqGame.onPause(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    JqGame.onStop(this);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    JqGame.onRestart(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    JqGame.onDestroy(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is forwarded whatever its requestCode, leaving JqGame to pick the ones it
    // handles.
    JqGame.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    JqGame.onNewIntent(this, intent);
  }

  /**
   * A successful init hands back a String.
   */
  private void initSdk() {
    // The success JSON goes to handleInitResult and a failure message to onFail, and neither path
    // updates the screen.
    JqGame.init(this, new IResult<String>() {
      @Override
      public void onSuccess(String json) {
        handleInitResult(json);
      }

      private void handleInitResult(String json) {
      }

      @Override
      public void onFail(String msg) {

      }
    });
  }

  public void showSplash(View view) {
    initSdk();
  }

  public void login(View view) {
    JqGame.login(this, new IResult<LoginInfo>() {
      @Override
      public void onSuccess(LoginInfo loginInfo) {
        showLoginInfo(loginInfo);
      }

      // Besides showing the login details and token, this records the uid read later by pay and
      // commitRoleInfo; a failed login leaves the previous uid in place.
      private void showLoginInfo(LoginInfo loginInfo) {
        loginInfoText.setText("LoginInfo:" + loginInfo.toString());
        currentTokenText.setText("CurrentToken:" + loginInfo.getToken());
        uid = loginInfo.getUid();
      }

      @Override
      public void onFail(String msg) {

      }
    });
  }

  public void pay(View view) {
    PaymentInfo paymentInfo = new PaymentInfo();
    paymentInfo.setOrderAmount("0.01");
    paymentInfo.setSubject("元宝");
    paymentInfo.setRoleName("Hello");
    // The bill number is the current time in milliseconds as a decimal string, so two payments
    // started in the same millisecond would share it.
    paymentInfo.setCpBillNo(System.currentTimeMillis() + "");
    paymentInfo.setUid(uid);
    paymentInfo.setServerId("1");
    paymentInfo.setExtraInfo("JqGameSdk");
    paymentInfo.setRemark("");
    paymentInfo.setRoleLevel("");
    paymentInfo.setRoleId("");
    paymentInfo.setPartyName("");
    paymentInfo.setServerName("");
    paymentInfo.setProductId("001");
    JqGame.pay(this, paymentInfo, new IResult<String>() {
      @Override
      public void onSuccess(String result) {
        logPayResult(result);
      }


      // Success and failure are logged under the same tag with the same prefix, so only the
      // message text tells them apart.
      private void logPayResult(String result) {
        LogUtils.log("$payResult", "CP " + result);
      }

      @Override
      public void onFail(String msg) {
        LogUtils.log("$payResult", "CP " + msg);
      }
    });
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so the back key only hands control to JqGame.exit and
    // does not itself finish the activity.
    JqGame.exit(this, new OnExitListener() {
      @Override
      public void onExit() {
      }
    });
  }

  public void commitRoleInfo(View view) {
    RoleInfo roleInfo = new RoleInfo();
    roleInfo.setUid(uid);
    roleInfo.setGameServerId("KC-1");//玩家绑定的服务器id
    roleInfo.setRoleLev("30");//玩家等级
    roleInfo.setRoleId("123456");//用户角色id
    roleInfo.setRoleName("Hello");//玩家角色名
    roleInfo.setGameServerName("测试1区");//游戏内的服务器名
    // Integer division turns milliseconds into whole seconds, e.g. 1234567 ms gives "1234"; the
    // value is the time of this call.
    roleInfo.setRoleCreateTime((System.currentTimeMillis() / 1000) + "");//角色创建时间戳（秒）
    JqGame.commitRoleInfo(roleInfo);
  }

  public void getVerificationCode(View view) {
    // When the phone is already bound no code is requested and only the label is set; otherwise
    // the trimmed phone text is sent with no callback, so nothing here reports whether a code went
    // out.
    if (JqGame.isBindPhone()) {
      bindInfoText.setText("绑定成功：");
    } else {
      JqGame.getVerificationCode(phoneInput.getText().toString().trim());
    }
  }

  public void bind(View view) {
    // Both fields are trimmed, so spaces typed around the phone or code are not sent; either
    // outcome replaces the bind label.
    JqGame.bindPhone(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim(), new IResult<String>() {
      @Override
      public void onSuccess(String phone) {
        showBindResult(phone);
      }

      private void showBindResult(String phone) {
        bindInfoText.setText("绑定成功：" + phone);
      }

      @Override
      public void onFail(String msg) {
        bindInfoText.setText("绑定失败：" + msg);
      }
    });
  }

  public void realNameAuthentication(View view) {
    JqGame.realNameAuthentication(new IResult<String>() {
      @Override
      public void onSuccess(String result) {
        logAuthResult(result);
      }

      private void logAuthResult(String result) {
        Log.e("$Test", "realNameAuthentication onSuccess: ");
        ToastUtils.show(result);
      }

      @Override
      public void onFail(String msg) {
        Log.e("$Test", "realNameAuthentication onFail: ");
        ToastUtils.show(msg);
      }
    });
  }

  public void checkRealNameAuthStatus(View view) {
    JqGame.checkRealNameAuthStatus(new IResult<AuthInfo>() {
      @Override
      public void onSuccess(AuthInfo info) {
        showAuthInfo(info);
      }

      private void showAuthInfo(AuthInfo info) {
        // Only a code equal to "1" takes the branch showing the birthday, and any other code shows
        // the not-verified toast; getCode() must not return null, since equals is called on it.
        if (info.getCode().equals("1")) {
          Toast.makeText(MainActivity.this, "已实名，生日是" + info.getBirthday(), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(MainActivity.this, "未实名", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFail(String msg) {
        // The SDK's failure message is dropped and the toast text is fixed.
        Toast.makeText(MainActivity.this, "获取实名信息失败", Toast.LENGTH_SHORT).show();
      }
    });
  }

  public void logout(View view) {
    JqGame.logout();
  }

  public void switchAccount(View view) {
    JqGame.switchAccount();
  }

  public void contact(View view) {
    JqGame.contactService(this);
  }
}
