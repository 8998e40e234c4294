/*
 * Shows the vehicle part of a registration record, taking the same JSON object the tax fragment
 * reads. The host must call setRegistrationJson with a non-null object before the view is created,
 * because onCreateView reads from it directly. Each of sixteen keys is copied as a string into its
 * own text view, in the order the labels are listed.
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

public class RegistrationVehicleFragment extends Fragment {
    /**
     * Holds the record given by the host. It is read only in onCreateView, so a later set has no
     * effect on a view already built.
     */
    JSONObject registrationJson = null;
    public RegistrationVehicleFragment() {
        // Required empty public constructor
    }

    public void setRegistrationJson(JSONObject registrationJson) {
        this.registrationJson = registrationJson;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager places the view in its container.
        View view = inflater.inflate(R.layout.fragment_registration_vehicle, container, false);
        // A single try covers every field, so a missing key stops the copying there. Labels before
        // it show record values, and labels after it keep their layout text.
        try {
            TextView categoryLabel = view.findViewById(R.id.textCategory);
            categoryLabel.setText(registrationJson.getString("Category"));

            TextView makerLabel = view.findViewById(R.id.textMakerName);
            makerLabel.setText(registrationJson.getString("MakerName"));

            TextView makerClassLabel = view.findViewById(R.id.textMakerClass);
            makerClassLabel.setText(registrationJson.getString("MakerClass"));

            TextView vehicleClassLabel = view.findViewById(R.id.textVehicleClass);
            vehicleClassLabel.setText(registrationJson.getString("VehicleClass"));

            TextView manufactureYearLabel = view.findViewById(R.id.textMfdYear);
            // Year and month are separate keys and fill separate labels; no date is built from
            // them.
            manufactureYearLabel.setText(registrationJson.getString("MfdYear"));

            TextView manufactureMonthLabel = view.findViewById(R.id.textMfdMonth);
            manufactureMonthLabel.setText(registrationJson.getString("MfdMonth"));

            TextView colorLabel = view.findViewById(R.id.textColor);
            colorLabel.setText(registrationJson.getString("Color"));

            TextView bodyLabel = view.findViewById(R.id.textBody);
            bodyLabel.setText(registrationJson.getString("Body"));

            TextView fuelLabel = view.findViewById(R.id.textFuel);
            fuelLabel.setText(registrationJson.getString("Fuel"));

            TextView ccLabel = view.findViewById(R.id.textCC);
            // Numeric JSON values such as CC or BHP come back from getString as their decimal
            // text.
            ccLabel.setText(registrationJson.getString("CC"));

            TextView wheelBaseLabel = view.findViewById(R.id.textWheelBase);
            wheelBaseLabel.setText(registrationJson.getString("WheelBase"));

            TextView seatCapacityLabel = view.findViewById(R.id.textSeatCapacity);
            seatCapacityLabel.setText(registrationJson.getString("SeatCap"));

            TextView guardLabel = view.findViewById(R.id.textGuard);
            guardLabel.setText(registrationJson.getString("Guadian"));

            TextView ulwLabel = view.findViewById(R.id.textULW);
            ulwLabel.setText(registrationJson.getString("ULW"));

            TextView bhpLabel = view.findViewById(R.id.textBHP);
            bhpLabel.setText(registrationJson.getString("BHP"));

            TextView deliveryDateLabel = view.findViewById(R.id.textDeliveryDate);
            deliveryDateLabel.setText(registrationJson.getString("DeliveryDate"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // The view is returned even when the copying stopped part way.
        return view;
    }
}
