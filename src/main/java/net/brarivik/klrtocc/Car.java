/*
 * Holds one scraped car listing for the Home list: text details, a decoded picture and the page
 * link. The constructor is private, so instances come only from CarBuilder. Its build method
 * downloads and decodes the picture before creating the Car, so each Car already holds its Bitmap
 * when LatestCarAdapter draws it. All details stay as the raw strings taken from the page; year
 * and distance are not parsed.
 */
package net.brarivik.klrtocc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Car {
    private String modelName, kiloMetersDone, carYear, transmission, exteriorColor, interiorColor;
    /**
     * Null when no image URL was set or the download or decode failed; it has no setter, so it
     * stays fixed after build.
     */
    private Bitmap carImage;
    /**
     * Page the listing came from; HomeFragment opens it in a browser when its row is tapped.
     */
    private String carURL;

    private Car(String modelName, String kiloMetersDone, String carYear, String transmission, String exteriorColor, String interiorColor, Bitmap carImage, String carURL) {
        this.modelName = modelName;
        this.kiloMetersDone = kiloMetersDone;
        this.carYear = carYear;
        this.transmission = transmission;
        this.exteriorColor = exteriorColor;
        this.interiorColor = interiorColor;
        this.carImage = carImage;
        this.carURL = carURL;
    }

    public Bitmap getCarImage() {
        return carImage;
    }
    public String getCarURL(){return carURL;}

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getKiloMetersDone() {
        return kiloMetersDone;
    }

    public void setKiloMetersDone(String kiloMetersDone) {
        this.kiloMetersDone = kiloMetersDone;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getTransmission() {
        return transmission;
    }

    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public String getExteriorColor() {
        return exteriorColor;
    }

    public void setExteriorColor(String exteriorColor) {
        this.exteriorColor = exteriorColor;
    }

    public String getInteriorColor() {
        return interiorColor;
    }

    public void setInteriorColor(String interiorColor) {
        this.interiorColor = interiorColor;
    }

    /**
     * Lists only the six text details; the image and the page link are left out.
     */
    @Override
    public String toString() {
        return "Car{" +
                "modelName='" + modelName + '\'' +
                ", kiloMetersDone='" + kiloMetersDone + '\'' +
                ", carYear='" + carYear + '\'' +
                ", transmission='" + transmission + '\'' +
                ", exteriorColor='" + exteriorColor + '\'' +
                ", interiorColor='" + interiorColor + '\'' +
                '}';
    }

    /**
     * Car.CarBuilder class used for creating new car objects.
     */
    public static class CarBuilder {
        /**
         * Values start as null, and any that are never set reach Car as null.
         */
        private String modelName, kiloMetersDone, carYear;
        private String transmission, exteriorColor, interiorColor;
        private String imageURL;
        private String carURL;

        public CarBuilder() {
        }

        /**
         * Blocks on a network read when an image URL is set, so it has to run off the main thread;
         * HomeFragment calls it on pool threads. Each call downloads the picture again.
         */
        public Car build() {

            Bitmap temp = null;
            if (imageURL != null) {
                // try-with-resources closes the stream whether decoding succeeds or the read
                // throws.
                try (InputStream inputStream = new URL(imageURL).openStream()) {
                    // decodeStream returns null for data it cannot decode, so temp can stay null
                    // even when no exception is thrown.
                    temp = BitmapFactory.decodeStream(inputStream);
                } catch (IOException e) {
                    // A failed download is printed and swallowed; the car is still built, only
                    // with a null image.
                    e.printStackTrace();
                }
            }
            return new Car(modelName, kiloMetersDone, carYear, transmission, exteriorColor, interiorColor, temp, carURL);
        }

        public CarBuilder setModelName(String value) {
            this.modelName = value;
            return this;
        }

        public CarBuilder setKiloMetersDone(String value) {
            this.kiloMetersDone = value;
            return this;
        }

        public CarBuilder setCarYear(String value) {
            this.carYear = value;
            return this;
        }

        public CarBuilder setTransmission(String value) {
            this.transmission = value;
            return this;
        }

        public CarBuilder setExteriorColor(String value) {
            this.exteriorColor = value;
            return this;
        }

        public CarBuilder setInteriorColor(String value) {
            this.interiorColor = value;
            return this;
        }

        public CarBuilder setImageURL(String value) {
            this.imageURL = value;
            return this;
        }

        public CarBuilder setCarURL(String value) {
            this.carURL = value;
            return this;
        }


    }

}
