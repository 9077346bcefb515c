/*
 * Model for the real-name form that turns the uid, name and ID number into request parameters. It
 * sends them through the shared RetrofitUtils instance.
 */
package com.belvenor.jqgamesdk.login.authentication;

import com.belvenor.jqgamesdk.bean.result.ResultContent;
import com.belvenor.jqgamesdk.utils.RequestParamsFactory;
import com.belvenor.jqgamesdk.utils.RetrofitUtils;

import io.reactivex.Observer;

import org.json.JSONObject;

public class RealNameModel implements RealNameContract.RealNameModelContract {

    @Override
    public void authenticate(String uid, String name, String idNumber, Observer<ResultContent<JSONObject>> observer) {
        // Nothing is returned here; the response or error reaches the caller only through
        // observer.
        RetrofitUtils.getInstance().getRealNameAuthenticationStatus(
                RequestParamsFactory.getInstance().buildRealNameAuthParams(uid, name, idNumber), observer);
    }
}
