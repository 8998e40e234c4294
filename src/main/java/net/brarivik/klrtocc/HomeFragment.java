/*
 * Fills the Home tab with recent listings scraped from the listing site. On the first onStart,
 * fetchLatestCars starts a background thread that collects the title links from each configured
 * listing page. It then fetches every linked car page in parallel on a ten-thread pool and builds
 * a Car from each page. When all tasks end, a main-looper handler hides the progress bar and binds
 * a LatestCarAdapter over the shared latestCars list. Tapping a row opens that car's page through
 * an ACTION_VIEW intent.
 */
package net.brarivik.klrtocc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeFragment extends Fragment {
    /**
     * Stays null until the first fetch starts, and a non-null value stops later onStart calls from
     * fetching again. Pool threads fill it, and the adapter reads it on the main thread.
     */
    private ArrayList<Car> latestCars;
    private LatestCarAdapter adapter;
    private ListView listView;
    ProgressBar progress;
    View v;
    WebViewClient client = new WebViewClient();

    @Override
    public void onStart() {
        super.onStart();
        // Both views are found through the activity, so they must already be in its hierarchy when
        // onStart runs.
        progress = getActivity().findViewById(R.id.determinateBar);
        listView = getActivity().findViewById(R.id.latestCarList);
        // Set on each new view, so rows stay tappable when the Home tab comes back.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Car car = (Car)parent.getItemAtPosition(position);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(car.getCarURL()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        // fetchLatestCars sets latestCars before any network work, so an onStart during or after a
        // fetch skips this.
        if (latestCars == null) {
            progress.setVisibility(View.VISIBLE);
            fetchLatestCars();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null && latestCars != null) {

            // A finished fetch sets its bar to GONE, so this runs only when the current bar is
            // VISIBLE again, for example one found anew in onStart after the adapter exists. It
            // hides that bar and gives the current list view the kept adapter.
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.INVISIBLE);
                listView.setAdapter(adapter);
            }
        }
    }

    private void fetchLatestCars() {

        // Declared final so the posted Runnable can fill it; it gathers the title elements from
        // all pages before any car page is fetched.
        final Elements latestCarElements = new Elements();
        final HandlerThread handlerThread = new HandlerThread("ScraperThread");
        handlerThread.start();
        Handler scraperHandler = new Handler(handlerThread.getLooper());
        latestCars = new ArrayList<>();

        scraperHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    // FETCH URL FROM BOTH PAGES
                    for (String toConnect:Config.LATEST_CARS_ENDPOINT){
                        Document doc = Jsoup.connect(toConnect).get();
                        Elements newLatestCarElements = doc.select(".title");
                        latestCarElements.addAll(newLatestCarElements);
                    }

                    Log.d("SCRAPER", "FETCHED ALL URLS");

                    ExecutorService executor = Executors.newFixedThreadPool(10);
                    for (final Element carElement : latestCarElements) {
                        // Elements.attr returns the href of the first matching link, or an empty
                        // string when there is none, and an empty string fails the WEB_URL check
                        // below.
                        String url = carElement.select("a").attr("href");

                        if (Patterns.WEB_URL.matcher(url).matches()) {
                            Log.d("SCRAPER", "CONNECTING " + url);

                            executor.submit(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        String carURL = carElement.select("a").attr("href");
                                        Document carDoc = Jsoup.connect(carURL).get();
                                        // The first data table must hold at least five t-value
                                        // cells in order: distance, year, transmission, exterior
                                        // color and interior color. If the table or image is
                                        // missing, first() returns null; if there are too few
                                        // cells, get throws. Either way the catch drops that car.
                                        Elements carDetails = carDoc.select(".single-car-data table").first().select("td.t-value");
                                        Car car = new Car.CarBuilder()
                                                .setKiloMetersDone(carDetails.get(0).text())
                                                .setCarYear(carDetails.get(1).text())
                                                .setTransmission(carDetails.get(2).text())
                                                .setExteriorColor(carDetails.get(3).text())
                                                .setInteriorColor(carDetails.get(4).text())
                                                .setModelName(carDoc.select(".entry-title").text())
                                                .setImageURL(carDoc.select(".wp-post-image").first().attr("src"))
                                                .setCarURL(carURL)
                                                .build();

                                        // several pool threads add to the same list
                                        synchronized (latestCars) {
                                            // Cars are added in completion order, so the list
                                            // order need not match the page order.
                                            latestCars.add(car);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                    // shutdown lets the queued tasks run, and awaitTermination blocks until every
                    // car task has ended, so all adds are complete and visible before the list
                    // reaches the adapter.
                    executor.shutdown();
                    executor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This handler is bound to the main looper, so handleMessage runs on the UI
                // thread, where views may be touched.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {

                        progress.setVisibility(View.GONE);
                        // v supplies only the context; the adapter shares the latestCars list
                        // rather than copying it.
                        adapter = new LatestCarAdapter(v.getContext(), R.layout.car_layout, latestCars);
                        listView.setAdapter(adapter);

                    }
                }.sendEmptyMessage(1);
                // quitSafely lets work already queued on the scraper thread finish, then ends its
                // looper so the thread exits.
                handlerThread.quitSafely();

            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_home, container, false);
        return v;

    }

}
