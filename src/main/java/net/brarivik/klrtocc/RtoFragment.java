/*
 * Looks up a Kerala registration number on two web services and opens the result. The number is
 * built from three text fields as "KL-p1-p2-p3". Two POST requests carrying {"reg_no": number} go
 * out together through one Volley queue, and each answer is stored by DBHandler under its type
 * label. Once both answers arrive and the registration answer is not "[]", ViewRegistration starts
 * with both raw strings. The counter, the two answer strings and the number are shared by the
 * callbacks and reset for every lookup. Requests are tagged with this fragment, so cancelAll drops
 * them.
 */
package net.brarivik.klrtocc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RtoFragment extends Fragment {
    ProgressDialog progress;
    /**
     * Counts the answers accepted for the current lookup. An owners answer always counts, while a
     * registration answer counts only when it is not "[]", so reaching 2 means both useful answers
     * are in.
     */
    private int requestsDone = 0;
    private String responseRegistration;
    private String responseOwners;
    private DBHandler dbHandler;
    private RequestQueue queue;
    /**
     * Captured when the lookup starts and used for the request body, the database rows and the
     * intent, so editing the fields while a request is pending changes none of these.
     */
    private String registrationNumber;
    /**
     * The dialog can't be cancelled, which blocks another lookup until the launch, the "[]" answer
     * or a network error dismisses it.
     */
    private void showProgress() {
        progress.setTitle("CarClub\u2122");
        progress.setMessage("Fetching Data from KeralaMVD.");
        progress.setCancelable(false);
        progress.show();
    }

    public RtoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rto, container, false);
        dbHandler = new DBHandler(view.getContext());
        progress = new ProgressDialog(view.getContext());
        Button registrationButton = view.findViewById(R.id.registrationDetailsButton);
        Button recentSearchesButton = view.findViewById(R.id.recentSearchesButton);
        // The queue is built on the application context, so it does not hold the activity;
        // onDestroyView stops it.
        queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkValidRegistrationNumber()) {
                    // A number answered with "[]" or a failed request leaves the other answer
                    // counted or still on its way, so each lookup starts afresh, for the number
                    // typed when it starts.
                    queue.cancelAll(RtoFragment.this);
                    requestsDone = 0;
                    responseRegistration = null;
                    responseOwners = null;
                    registrationNumber = getRegistrationNumber();
                    showProgress();
                    // Both requests are queued at once, and their answers can arrive in either
                    // order. The handlers only count and store, and launchActivityIfReady decides
                    // when both are in.
                    queue.add(makeJSONRequest(Config.REGISTRATION_DETAILS_ENDPOINT));
                    queue.add(makeJSONRequest(Config.OWNER_DETAILS_ENDPOINT));
                }
            }
        });
        recentSearchesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity().getBaseContext(),RecentSearchActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the tag set in makeJSONRequest, so pending answers are not delivered to a
        // fragment whose view is gone; stop then ends the queue's dispatch threads.
        queue.cancelAll(this);
        queue.stop();
    }

    /**
     * Counts and stores the owners answer whatever its content, even an empty array.
     */
    private void parsePrevOwnerResponse(String response) {
        requestsDone++;
        responseOwners = response;
        dbHandler.insert(registrationNumber,"PREVOWNER",response);
        launchActivityIfReady();
    }

    /**
     * The answer is kept even when it is "[]", but it is not counted in that case, so the launch
     * cannot happen. For example, owners arrive first (count 1), then registration is "[]" and the
     * count stays 1 with no launch until the next click resets it.
     */
    private void parseRegistrationDetailsResponse(String response) {
        responseRegistration = response;
        if(response.equals("[]")) {
            progress.dismiss();
            Toast.makeText(getActivity().getApplicationContext(), "Please Check Registration Number!", Toast.LENGTH_SHORT).show();
        }
        else {
            requestsDone++;
            dbHandler.insert(registrationNumber,"REGDETAILS",response);
            launchActivityIfReady();
        }
    }

    /**
     * Both conditions must hold; the null check alone would pass once a "[]" answer had been kept.
     * The state is cleared before the activity starts, so the next lookup counts from zero.
     */
    private void launchActivityIfReady() {
        if(requestsDone >= 2 && responseRegistration != null) {
            progress.dismiss();
            Intent intent = new Intent(getActivity(), ViewRegistration.class);
            intent.putExtra("registrationNumber", registrationNumber);
            intent.putExtra("registration", responseRegistration);
            intent.putExtra("owners", responseOwners);
            requestsDone = 0;
            responseRegistration = null;
            responseOwners = null;
            startActivity(intent);
        }
    }

    /**
     * The endpoint string decides which handler gets the answer. An endpoint matching neither
     * constant has its answer dropped.
     */
    private Request makeJSONRequest(final String endPoint) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("reg_no", registrationNumber);
        final JSONObject jsonRequest = new JSONObject(params);
        StringRequest jsObjRequest = new StringRequest(Request.Method.POST,
                endPoint, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(endPoint.equals(Config.OWNER_DETAILS_ENDPOINT)) {
                    parsePrevOwnerResponse(response);
                }
                else if(endPoint.equals(Config.REGISTRATION_DETAILS_ENDPOINT)) {
                    parseRegistrationDetailsResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure in either request dismisses the dialog. An answer to the other request
                // can still arrive later and be counted or stored.
                Log.e("VOLLEY",error.toString());
                progress.dismiss();
                Toast.makeText(RtoFragment.this.getActivity().getApplicationContext(), "Connection Failed. Try Again!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The body is the UTF-8 bytes of the JSON object holding reg_no, matching the
                    // content type declared below.
                    return jsonRequest == null ? null : jsonRequest.toString().getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonRequest.toString(), "utf-8");
                    return null;
                }
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    try {
                        responseString = new String(response.data,"UTF-8");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        jsObjRequest.setTag(this);
        // Each attempt waits up to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsObjRequest;
    }

    /**
     * Reads the three fields without trimming; for example "1", "AB" and "1234" give
     * "KL-1-AB-1234".
     */
    private String getRegistrationNumber() {
        String p1 = ((EditText) getView().findViewById(R.id.registrationNoP1)).getText().toString();
        String p2 = ((EditText) getView().findViewById(R.id.registrationNoP2)).getText().toString();
        String p3 = ((EditText) getView().findViewById(R.id.registrationNoP3)).getText().toString();
        return String.format("KL-%s-%s-%s",p1,p2,p3);
    }

    private boolean checkValidRegistrationNumber() {
        // "KL---" means all three parts were left empty
        if (getRegistrationNumber().equals("KL---")) {
            Toast.makeText(getActivity().getApplicationContext(), "Please Enter Valid Registration Number!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
