/*
 * Requests the ephemeral key as soon as the screen is created. The pay button passes that key and
 * the typed card number to CardPaymentProvider. The provider's callback either stores the source
 * in the shared static Constant.SOURCE and reports "success", or reports "failed". Back press and
 * the back icon both report "cancel". Every outcome ends in done, which finishes with RESULT_OK,
 * so the caller tells outcomes apart only by the mode extra.
 */
package com.s2s.skil.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.payment.service.StripeService;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import payments.CardPaymentProvider;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The card step of a paid confirm. Fetches the customer's ephemeral key from the server through
 * StripeService, hands the card to the payment provider and returns RESULT_OK with extra "mode":
 * "success" with Constant.SOURCE set to the provider's source, or "failed".
 */
public class CustomerSessionActivity extends AppCompatActivity {

    /**
     * Sent as the api_version property of every key request.
     */
    private static final String API_VERSION = "2019-05-16";
    /**
     * Written only on the UI thread, once the key reply has been read; until then it holds null.
     */
    private String ephemeralKey;
    private TextView tv_payment_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_session);
        tv_payment_message = (TextView) findViewById(R.id.tv_payment_message);
        final EditText edt_card_number = (EditText) findViewById(R.id.edt_card_number);
        findViewById(R.id.tv_payment_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardPaymentProvider.createSource(ephemeralKey, edt_card_number.getText().toString(), new CardPaymentProvider.Callback() {
                    @Override
                    public void onSource(String sourceJson) {
                        // Shared static slot that the caller reads after this activity returns
                        // "success". It is set before done, so the value is already there when the
                        // result arrives.
                        Constant.SOURCE = sourceJson;
                        done("success");
                    }

                    @Override
                    public void onError(String message) {
                        done("failed");
                    }
                });
            }
        });
        findViewById(R.id.iv_payment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done("cancel");
            }
        });
        fetchEphemeralKey();
    }

    private void fetchEphemeralKey() {
        // Retrofit requires a base URL ending in "/", which this path has; the service interface
        // adds the rest of the request.
        StripeService service = new Retrofit.Builder()
                .baseUrl(Urls.MAIN_URL + "/v1/payment/ephemeral-keys/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(StripeService.class);
        Map<String, String> properties = new HashMap<>();
        properties.put("api_version", API_VERSION);
        // subscribeOn moves the call to the io scheduler and nothing moves results back. onNext
        // and onError therefore run off the main thread and post their UI work through
        // runOnUiThread.
        service.createEphemeralKey(properties, SharedPrefs.getString(this, "user_id"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            // Reads the whole body as the key. Reading can throw IOException,
                            // which goes to the same failure message as a network error.
                            final String key = body.string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ephemeralKey = key;
                                    tv_payment_message.setText("Enter your card");
                                }
                            });
                        } catch (java.io.IOException e) {
                            onError(e);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_payment_message.setText("Payment is not available now");
                            }
                        });
                    }
                });
    }

    /**
     * The result code is RESULT_OK for every outcome ("success", "failed" or "cancel"); only the
     * mode extra tells them apart.
     */
    private void done(String mode) {
        Intent data = new Intent();
        data.putExtra("mode", mode);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        done("cancel");
    }
}
