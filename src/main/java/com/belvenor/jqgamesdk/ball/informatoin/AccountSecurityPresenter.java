/*
 * Drives an account-security screen. Each public method reads input from the view or its
 * arguments, checks it locally, then passes a request to the model with an inline RxJava Observer
 * whose onNext forwards the ResultContent to a local handleResult. That handler branches on the
 * head's response code: "00000" is the success path, and each other listed code shows a toast
 * built from a named string resource. Successful phone binding and phone changes write the number
 * into the static SessionState.phone, which verifyCode later reads. No Disposable is kept, so
 * release has nothing to cancel.
 */
package com.belvenor.jqgamesdk.ball.informatoin;

import android.text.TextUtils;

import com.belvenor.jqgamesdk.config.SessionState;
import com.belvenor.jqgamesdk.bean.result.ResultCheckRealNameAuthBody;
import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.bean.result.ResultGetPlatformBalanceBody;
import com.belvenor.jqgamesdk.utils.PasswordUtils;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.utils.ValidationUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

/**
 * Its only state is the view and model references. Every result reaches the user through view
 * calls, either showToast or a success callback.
 */
public class AccountSecurityPresenter
  implements InformationContract.InformationPresenter
{
  /**
   * The screen this presenter drives. It supplies the typed phone number and verification code,
   * and it receives toasts and completion callbacks.
   */
  private InformationContract.InformationView view;
  /**
   * Does the remote and storage work. Every call takes an Observer that this class builds inline.
   */
  private InformationContract.InformationModel model;
  
  public AccountSecurityPresenter(InformationContract.InformationView informationView, InformationContract.InformationModel repository)
  {
    this.view = informationView;
    this.model = repository;
    // Both fields are assigned before registering with the view. That way the view can call back
    // into the presenter from setPresenter without meeting a null model.
    this.view.setPresenter(this);
  }
  
  @Override
  public void release() {}
  
  @Override
  public void loadPlatformBalance(String userId)
  {
    // Only a "00000" response updates the view. Other codes and errors are dropped with no toast,
    // so a failed load leaves whatever the view last showed.
    this.model.getPlatformBalance(userId, new Observer<ResultContent<ResultGetPlatformBalanceBody>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<ResultGetPlatformBalanceBody> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<ResultGetPlatformBalanceBody> content)
      {
        if ("00000".equals(content.getHead().getResponseCode()))
        {
          String balance = content.getBody().getBalance();
          String giftCurrency = content.getBody().getGiftCurrency();
          AccountSecurityPresenter.this.view.showPlatformBalance(balance, giftCurrency);
        }
      }
      
      @Override
      public void onError(Throwable e) {}
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void sendVerificationCode(String mobile, boolean isBind)
  {
    // The countdown starts before the request is sent and is not stopped on failure. isBind only
    // chooses which of the view's two countdowns runs; the request itself is the same either way.
    if (isBind) {
      this.view.startCountdown();
    } else {
      this.view.startNewPhoneCountdown();
    }
    this.model.sendVerificationCode(mobile, new Observer<ResultContent<JSONObject>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<JSONObject> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<JSONObject> content)
      {
        String responseCode = content.getHead().getResponseCode();
        // The switch has no default branch, so any code other than the four listed produces no
        // toast at all.
        switch (responseCode)
        {
        case "00000": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string")));
          break;
        case "30016": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist", "string")));
          break;
        case "30015": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
          break;
        case "30014": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error", "string")));
        }
      }
      
      @Override
      public void onError(Throwable e) {
        // A transport failure reuses the same message as response code 30015, so the user sees the
        // two cases identically.
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void verifyCode(String verificationCode)
  {
    // An empty or null code returns here, before any request reaches the model.
    if (TextUtils.isEmpty(verificationCode))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
      return;
    }
    // The phone comes from shared session state rather than a parameter. It is the number last
    // written by a successful bindPhone or changeBindPhone, or by any other code that sets that
    // field.
    String phone = SessionState.phone;
    
    this.model.checkVerificationCode(phone, verificationCode, new Observer<ResultContent<JSONObject>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<JSONObject> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<JSONObject> content)
      {
        String responseCode = content.getHead().getResponseCode();
        switch (responseCode)
        {
        case "00000": 
          // Success shows no toast of its own; what follows is left to the view's callback.
          AccountSecurityPresenter.this.view.onVerificationCodeChecked();
          break;
        case "30018": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
          break;
        case "30017": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
        }
      }
      
      @Override
      public void onError(Throwable e)
      {
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("network_error_tips", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void changeBindPhone(String userId)
  {
    // The checks run in a fixed order. An invalid phone is reported first and the code field is
    // never read, so with a bad number and an empty code only the phone message appears.
    String newPhone = this.view.getPhoneNumber();
    if (!ResourceUtils.isValidPhone(newPhone))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
      return;
    }
    String code = this.view.getVerificationCode();
    if (TextUtils.isEmpty(code))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
      return;
    }
    // userId comes from the caller, while the phone and code are read from the view. All three go
    // to the model in one request.
    this.model.changeBindPhone(userId, newPhone, code, new Observer<ResultContent<JSONObject>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<JSONObject> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<JSONObject> content)
      {
        String responseCode = content.getHead().getResponseCode();
        // Same codes as verifyCode plus 30044, "phone occupied".
        switch (responseCode)
        {
        case "00000": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("modify_bind_phone_success", "string")));
          
          // Session state is updated before the number is saved and before the view is notified,
          // so anything onPhoneBound triggers already sees the new number.
          SessionState.phone = newPhone;
          
          // Unlike bindPhone, the change path also gives the number to the model to store against
          // userId.
          AccountSecurityPresenter.this.model.saveBindPhone(userId, newPhone);
          
          AccountSecurityPresenter.this.view.onPhoneBound();
          break;
        case "30018": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
          break;
        case "30044": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_occupied", "string")));
          break;
        case "30017": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
        }
      }
      
      @Override
      public void onError(Throwable e)
      {
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("modify_bind_phone_fail", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void sendBoundPhoneCode()
  {
    // This uses the same phone check as bindPhone. Here, though, an invalid number returns before
    // the countdown, so the countdown starts only when a request is about to be sent.
    String mobile = this.view.getPhoneNumber();
    
    if (!ResourceUtils.isValidPhone(mobile))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
      return;
    }
    this.view.startNewPhoneCountdown();
    // Response handling matches sendVerificationCode code for code; only the model method differs.
    this.model.sendNewPhoneVerificationCode(mobile, new Observer<ResultContent<JSONObject>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<JSONObject> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<JSONObject> content)
      {
        String responseCode = content.getHead().getResponseCode();
        switch (responseCode)
        {
        case "00000": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_sent", "string")));
          break;
        case "30016": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_exist", "string")));
          break;
        case "30015": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
          break;
        case "30014": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verify_type_error", "string")));
        }
      }
      
      @Override
      public void onError(Throwable e) {
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_send_error", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void changePassword(String userId, String oldPassword, String newPassword)
  {
    // The minimum length is read from an integer resource on every call. For example, with a value
    // of 6, a five-character new password is rejected here.
    if (newPassword.length() < ResourceUtils.getInteger(ResourceUtils.getResourceId("pwd_min_length", "integer")))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("pwd_length", "string")));
      return;
    }
    // The passwords are compared as raw text before encoding, so identical old and new values are
    // caught locally without a request.
    if (newPassword.equals(oldPassword))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("twice_pwd_is_consistent", "string")));
      return;
    }
    // Both values are encoded only after the checks pass, and the model receives the encoded
    // strings.
    oldPassword = PasswordUtils.encode(oldPassword);
    newPassword = PasswordUtils.encode(newPassword);
    
    this.model.changePassword(userId, oldPassword, newPassword, new Observer<ResultContent<JSONObject>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<JSONObject> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<JSONObject> content)
      {
        // Any non-success code, listed or not, shows the generic error toast. The phone flows
        // differ: they show nothing for unlisted codes.
        if ("00000".equals(content.getHead().getResponseCode()))
        {
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("change_pwd_success_tips", "string")));
          
          AccountSecurityPresenter.this.view.onPasswordChanged();
        }
        else
        {
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("change_pwd_error_tips", "string")));
        }
      }
      
      @Override
      public void onError(Throwable e)
      {
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("network_error_tips", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void bindPhone(String userId)
  {
    String phone = this.view.getPhoneNumber();
    if (!ResourceUtils.isValidPhone(phone))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_the_correct_phone_number", "string")));
      return;
    }
    String verificationCode = this.view.getVerificationCode();
    if (TextUtils.isEmpty(verificationCode))
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("please_enter_verification_code", "string")));
      return;
    }
    // The observer captures the local phone variable, so edits made in the view after this point
    // do not change what is written to session state on success.
    this.model.bindPhone(userId, phone, verificationCode, new Observer<ResultContent<JSONObject>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<JSONObject> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<JSONObject> content)
      {
        String responseCode = content.getHead().getResponseCode();
        switch (responseCode)
        {
        case "00000": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_success", "string")));
          
          // Only session state is updated on this path; the model is given nothing to store.
          SessionState.phone = phone;
          
          AccountSecurityPresenter.this.view.onPhoneBound();
          break;
        case "30018": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_expired", "string")));
          break;
        case "30044": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("phone_occupied", "string")));
          break;
        case "30017": 
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("verification_code_error", "string")));
        }
      }
      
      @Override
      public void onError(Throwable e)
      {
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("bind_phone_fail", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void checkRealName(String userId)
  {
    // On success the whole body goes to the view, which reads its fields. A non-success code shows
    // nothing, while a transport error shows the network toast.
    this.model.checkRealNameAuth(userId, new Observer<ResultContent<ResultCheckRealNameAuthBody>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<ResultCheckRealNameAuthBody> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<ResultCheckRealNameAuthBody> content)
      {
        if ("00000".equals(content.getHead().getResponseCode()))
        {
          AccountSecurityPresenter.this.view.showRealNameAuthInfo(content.getBody());
        }
      }
      
      @Override
      public void onError(Throwable e)
      {
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("network_error_tips", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
  
  @Override
  public void authenticateRealName(String name, String idNumber)
  {
    // The validator returns null for acceptable input, or otherwise the name of a string resource,
    // which is looked up and shown directly below.
    String error = ValidationUtils.realNameInputError(name, idNumber);
    if (error != null)
    {
      this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId(error, "string")));
      return;
    }
    // No userId is passed here; the model receives only the name and ID number.
    this.model.authenticateRealName(name, idNumber, new Observer<ResultContent<JSONObject>>()
    {
      @Override
      public void onSubscribe(Disposable d) {}
      
      @Override
      public void onNext(ResultContent<JSONObject> content)
      {
        handleResult(content);
      }
      
      public void handleResult(ResultContent<JSONObject> content)
      {
        // As in changePassword, every non-success code leads to the single error toast, and
        // onError reuses that same message.
        if ("00000".equals(content.getHead().getResponseCode()))
        {
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("real_name_authentication_success", "string")));
          AccountSecurityPresenter.this.view.onRealNameAuthenticated();
        }
        else
        {
          AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("real_name_authentication_error", "string")));
        }
      }
      
      @Override
      public void onError(Throwable e)
      {
        AccountSecurityPresenter.this.view.showToast(ResourceUtils.getString(ResourceUtils.getResourceId("real_name_authentication_error", "string")));
      }
      
      @Override
      public void onComplete() {}
    });
  }
}
