/*
 * Turns each Car in the shared list into a row of the Home list. getView inflates a new car_layout
 * row on every call instead of reusing convertView, then copies five text details and the picture
 * into it. The interior color is not shown.
 */
package net.brarivik.klrtocc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class LatestCarAdapter extends ArrayAdapter<Car> {
    private Context context;

    int resource;
    private List<Car> latestCars;

    LatestCarAdapter(Context context, int resource, List<Car> latestCarList) {
        super(context, resource, latestCarList);
        this.context = context;
        this.resource = resource;
        // This is the same list object the superclass was built over, so get(position) matches the
        // adapter's own items.
        latestCars = latestCarList;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resource, null, false);
        TextView textTransmission = view.findViewById(R.id.textCarTransmission);
        TextView textYear = view.findViewById(R.id.textCarYear);
        TextView textExteriorColor = view.findViewById(R.id.textCarExteriorColor);
        TextView textKmDone = view.findViewById(R.id.textCarKilometersDone);
        TextView textModelName = view.findViewById(R.id.textCarModel);
        ImageView carImage = view.findViewById(R.id.carImage);

        Car car = latestCars.get(position);
        textTransmission.setText(car.getTransmission());
        textYear.setText(car.getCarYear());
        textExteriorColor.setText(car.getExteriorColor());
        textKmDone.setText(car.getKiloMetersDone());
        textModelName.setText(car.getModelName());
        // The bitmap was already decoded in CarBuilder.build, so drawing a row does no network
        // work; it can be null after a failed download.
        carImage.setImageBitmap(car.getCarImage());
        return view;

    }
}
