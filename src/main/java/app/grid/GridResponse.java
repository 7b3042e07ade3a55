/*
 * Gson fills these fields by name, so a reply without categories leaves that list null.
 */
package app.grid;

import java.util.List;

/**
 * The grid server's reply: success is 1 when categories holds the banners to show.
 */
public class GridResponse {

    public int success;
    public List<Banner> categories;

    public static class Banner {
        public String name;
        public String image;
        public String link;
    }
}
