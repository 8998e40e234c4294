/*
 * Shows one previous owner per row. getView inflates a fresh row from the given layout on each
 * call, without reusing convertView, and copies the five OwnerModel fields into their text views.
 * Positions index directly into the list passed to the constructor, the same list the superclass
 * counts.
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

public class OwnerAdapter extends ArrayAdapter<OwnerModel> {
    private Context context;

    int resource;
    private List<OwnerModel> ownerList;

    OwnerAdapter(Context context, int resource, List<OwnerModel> ownerList) {
        super(context, resource, ownerList);
        this.context = context;
        this.resource = resource;
        this.ownerList=ownerList;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(resource, null, false);
        TextView textWEF = view.findViewById(R.id.textWEF);
        TextView textOwnerName = view.findViewById(R.id.textOwnerName);
        TextView textReceivedFrom = view.findViewById(R.id.textReceivedFrom);
        TextView textGuardian = view.findViewById(R.id.textGuadian);
        TextView textPraOffice = view.findViewById(R.id.textPRA);

        OwnerModel ownerModel= ownerList.get(position);
        // Values go in as stored, with no formatting; a null field shows as empty text.
        textWEF.setText(ownerModel.getWithEffectFrom());
        textOwnerName.setText(ownerModel.getOwnerName());
        textReceivedFrom.setText(ownerModel.getReceivedFrom());
        textGuardian.setText(ownerModel.getGuardian());
        textPraOffice.setText(ownerModel.getPraOffice());

        return view;

    }
}
