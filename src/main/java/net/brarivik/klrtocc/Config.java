package net.brarivik.klrtocc;

public class Config {

    // The lookup server and the listing site; the system properties klrtocc.lookup and
    // klrtocc.listing point them elsewhere, at a stand-in on this machine say.
    private static final String LOOKUP = System.getProperty("klrtocc.lookup", "http://203.0.113.10:8888");
    private static final String LISTING = System.getProperty("klrtocc.listing", "http://used-vehicles.example");
    public static final String OWNER_DETAILS_ENDPOINT = LOOKUP + "/get_owners";
    public static final String REGISTRATION_DETAILS_ENDPOINT = LOOKUP + "/get_details";
    /**
     * Listing pages are scraped in this order, and their results are merged before any detail page
     * is fetched.
     */
    public static final String[] LATEST_CARS_ENDPOINT = {LISTING + "/browse-cars/page/1/",LISTING + "/browse-cars/page/2/"};

}
