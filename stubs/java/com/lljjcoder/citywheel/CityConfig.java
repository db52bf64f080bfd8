// Stand-in for the city picker library (com.lljjcoder): picker settings. Only the default is used:
// three wheels (province, city, district).
package com.lljjcoder.citywheel;

public class CityConfig {
    private CityConfig() {
    }

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
