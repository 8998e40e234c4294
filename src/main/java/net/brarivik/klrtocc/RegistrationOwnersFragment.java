/*
 * Shows a vehicle's previous owners as a list. The host passes a JSON array through setOwnersJson
 * before the view is created. onCreateView turns each array element into an OwnerModel through
 * createRow and gives the list to an OwnerAdapter on the layout's ListView. When no array was set,
 * the list is left without an adapter.
 */
package net.brarivik.klrtocc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationOwnersFragment extends Fragment {
    JSONArray ownersJson = null;
    List<OwnerModel> ownerList;
    public RegistrationOwnersFragment() {
        // Required empty public constructor
    }

    public void setOwnersJson(JSONArray ownersJson) {
        this.ownersJson = ownersJson;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_owners, container, false);
        if(ownersJson != null) {
            try {
                // The list is rebuilt each time the view is created, so a recreated view never
                // shows rows twice.
                ownerList = new ArrayList<OwnerModel>();
                ListView listView = view.findViewById(R.id.listView);
                for (int i = 0; i < ownersJson.length(); i++) {
                    // getJSONObject throws when an element is not an object, which jumps to the
                    // catch before any adapter is set, so the list stays empty.
                    ownerList.add(createRow(ownersJson.getJSONObject(i)));
                }
                // Each OwnerModel is drawn with the previous_owner row layout.
                OwnerAdapter ownerAdapter = new OwnerAdapter(view.getContext(), R.layout.previous_owner, ownerList);
                listView.setAdapter(ownerAdapter);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * Reads five string fields. If any key is missing, getString throws and this returns null, and
     * that null is still added to ownerList by the loop.
     */
    public OwnerModel createRow(JSONObject jsonObject) {
        OwnerModel owner = null;
        try {
            owner = new OwnerModel(jsonObject.getString("WithEffectFrom"), jsonObject.getString("OwnerName"),
                    jsonObject.getString("ReceivedFrom"), jsonObject.getString("Guardian"), jsonObject.getString("PRAOffice"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return owner;
    }
}
