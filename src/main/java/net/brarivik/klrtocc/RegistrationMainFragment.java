/*
 * Shows one vehicle registration from a JSON object passed in through setRegistrationJson.
 * onCreateView inflates the layout and copies eight string fields from the JSON into their text
 * views in a fixed order.
 */
package net.brarivik.klrtocc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationMainFragment extends Fragment {

    JSONObject registrationJson=null;

    /**
     * Precondition: call this before onCreateView, which reads the object directly; a null value
     * throws outside the JSONException catch.
     */
    public void setRegistrationJson(JSONObject json){
        registrationJson=json;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_registration_main, container, false);

        // getString throws when a key is missing, which ends the whole block. For example, without
        // "ValidUpto" the registration date and with-effect-from are set, and the other six views
        // keep their layout text.
        try {
            TextView textRegistrationDate = view.findViewById(R.id.textRegistrationDate);
            textRegistrationDate.setText(registrationJson.getString("RegistrationDate"));
            TextView textWithEffectFrom = view.findViewById(R.id.textWithEffectFrom);
            textWithEffectFrom.setText(registrationJson.getString("WithEffectFrom"));
            TextView textValidUpto = view.findViewById(R.id.textValidUpto);
            textValidUpto.setText(registrationJson.getString("ValidUpto"));
            TextView textOwner = view.findViewById(R.id.textOwner);
            textOwner.setText(registrationJson.getString("OwnerName"));
            TextView textDealerName = view.findViewById(R.id.textDealerName);
            textDealerName.setText(registrationJson.getString("DealerName"));
            TextView textAddress = view.findViewById(R.id.textAddress);
            textAddress.setText(registrationJson.getString("Address"));
            TextView textCessPaid = view.findViewById(R.id.textCessPaid);
            textCessPaid.setText(registrationJson.getString("CessPaid"));
            TextView textCessPaidDate = view.findViewById(R.id.textCessPaidDate);
            textCessPaidDate.setText(registrationJson.getString("CessPaidDate"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The view is returned even when filling stopped early.
        return view;
    }
}
