/*
 * Shows the tax part of a registration record. The host passes the record through
 * setRegistrationJson before the view is created, and onCreateView copies six of its fields into
 * text views.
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

public class RegistrationTaxFragment extends Fragment {
    JSONObject registrationJson = null;
    public RegistrationTaxFragment() {
        // Required empty public constructor
    }

    public void setRegistrationJson(JSONObject registrationJson) {
        this.registrationJson = registrationJson;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here, since the fragment manager adds it to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_registration_tax, container, false);
        // Fields are filled in order. The first missing key throws and leaves that label and every
        // later one with their layout text.
        try {
            TextView taxPaidFromText = view.findViewById(R.id.textTaxPaidFrom);
            // On Android, getString turns a number into its text, so numeric amounts or dates
            // still show.
            taxPaidFromText.setText(registrationJson.getString("TaxPaidFrom"));

            TextView taxPaidToText = view.findViewById(R.id.textTaxPaidTo);
            taxPaidToText.setText(registrationJson.getString("TaxPaidTo"));

            TextView taxPaidAmountText = view.findViewById(R.id.textTaxPaidAmount);
            taxPaidAmountText.setText(registrationJson.getString("TaxAmount"));

            TextView taxPaidonText = view.findViewById(R.id.textTaxPaidOn);
            taxPaidonText.setText(registrationJson.getString("TaxPaidOn"));

            TextView taxPaidOfficeText = view.findViewById(R.id.textTaxPaidOffice);
            taxPaidOfficeText.setText(registrationJson.getString("TaxPaidOffice"));

            TextView taxLicenseNoText = view.findViewById(R.id.textTaxLicenseNumber);
            taxLicenseNoText.setText(registrationJson.getString("TaxLicenseNo"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
