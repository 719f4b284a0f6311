package payments;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the card-payment provider's SDK (a billing service, which is not rebuilt here).
 * It takes the customer's ephemeral key and a card and answers with a payment source, or refuses.
 * As a billing stand-in it answers unpaid: every card is declined; only a test may set
 * {@code paid}, by reflection.
 */
public final class CardPaymentProvider {

    public interface Callback {
        /** The payment source as the provider's JSON, with its "id". */
        void onSource(String sourceJson);

        void onError(String message);
    }

    private static boolean paid;

    private CardPaymentProvider() {
    }

    public static void createSource(String ephemeralKey, String cardNumber, Callback callback) {
        if (!paid || ephemeralKey == null || ephemeralKey.isEmpty()) {
            callback.onError("Your card was declined.");
            return;
        }
        try {
            JSONObject source = new JSONObject();
            source.put("id", "src_" + UUID.randomUUID().toString().replace("-", ""));
            source.put("type", "card");
            source.put("last4", cardNumber.length() >= 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber);
            callback.onSource(source.toString());
        } catch (JSONException e) {
            callback.onError(e.getMessage());
        }
    }
}
