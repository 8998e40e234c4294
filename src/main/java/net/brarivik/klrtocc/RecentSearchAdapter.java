/*
 * Shows each recent search as a row of registration and maker label. getView inflates a fresh row
 * on each call and fills its two text views from the model at that position in the list given to
 * the constructor.
 */
package net.brarivik.klrtocc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class RecentSearchAdapter extends ArrayAdapter<RecentSearchModel> {
    private Context context;
    int resource;
    private List<RecentSearchModel> recentSearchModels;

    RecentSearchAdapter(Context context, int resource, List<RecentSearchModel> searchModels) {
        super(context, resource, searchModels);
        this.context = context;
        this.resource = resource;
        recentSearchModels = searchModels;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resource, null, false);
        TextView textRegistration = view.findViewById(R.id.textSearchRegistration);
        TextView textModel = view.findViewById(R.id.textSearchModel);
        RecentSearchModel model = recentSearchModels.get(position);

        textRegistration.setText(model.getRegistrationNumber());
        // Shows "--" for lookups other than REGDETAILS, as DBHandler.insert stores them.
        textModel.setText(model.getMakerClass());

        return view;

    }

}
