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
        View view = inflater.inflate(R.layout.fragment_registration_vehicle, container, false);
        try {
            TextView categoryLabel = (TextView) view.findViewById(R.id.textCategory);
            categoryLabel.setText(registrationJson.getString("Category"));

            TextView makerLabel = (TextView) view.findViewById(R.id.textMakerName);
            makerLabel.setText(registrationJson.getString("MakerName"));

            TextView makerClassLabel = (TextView) view.findViewById(R.id.textMakerClass);
            makerClassLabel.setText(registrationJson.getString("MakerClass"));

            TextView vehicleClassLabel = (TextView) view.findViewById(R.id.textVehicleClass);
            vehicleClassLabel.setText(registrationJson.getString("VehicleClass"));

            TextView manufactureYearLabel = (TextView) view.findViewById(R.id.textMfdYear);
            manufactureYearLabel.setText(registrationJson.getString("MfdYear"));

            TextView manufactureMonthLabel = (TextView) view.findViewById(R.id.textMfdMonth);
            manufactureMonthLabel.setText(registrationJson.getString("MfdMonth"));

            TextView colorLabel = (TextView) view.findViewById(R.id.textColor);
            colorLabel.setText(registrationJson.getString("Color"));

            TextView bodyLabel = (TextView) view.findViewById(R.id.textBody);
            bodyLabel.setText(registrationJson.getString("Body"));

            TextView fuelLabel = (TextView) view.findViewById(R.id.textFuel);
            fuelLabel.setText(registrationJson.getString("Fuel"));

            TextView ccLabel = (TextView) view.findViewById(R.id.textCC);
            ccLabel.setText(registrationJson.getString("CC"));

            TextView wheelBaseLabel = (TextView) view.findViewById(R.id.textWheelBase);
            wheelBaseLabel.setText(registrationJson.getString("WheelBase"));

            TextView seatCapacityLabel = (TextView) view.findViewById(R.id.textSeatCapacity);
            seatCapacityLabel.setText(registrationJson.getString("SeatCap"));

            TextView guardLabel = (TextView) view.findViewById(R.id.textGuard);
            guardLabel.setText(registrationJson.getString("Guadian"));

            TextView ulwLabel = (TextView) view.findViewById(R.id.textULW);
            ulwLabel.setText(registrationJson.getString("ULW"));

            TextView bhpLabel = (TextView) view.findViewById(R.id.textBHP);
            bhpLabel.setText(registrationJson.getString("BHP"));

            TextView deliveryDateLabel = (TextView) view.findViewById(R.id.textDeliveryDate);
            deliveryDateLabel.setText(registrationJson.getString("DeliveryDate"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }
}
