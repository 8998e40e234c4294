package net.brarivik.klrtocc;

public class Config {

    public static final String OWNER_DETAILS_ENDPOINT = "http://203.0.113.10:8888/get_owners";
    public static final String REGISTRATION_DETAILS_ENDPOINT = "http://203.0.113.10:8888/get_details";
    /**
     * Listing pages are scraped in this order, and their results are merged before any detail page
     * is fetched.
     */
    public static final String[] LATEST_CARS_ENDPOINT = {"http://used-vehicles.example/browse-cars/page/1/","http://used-vehicles.example/browse-cars/page/2/"};

}
