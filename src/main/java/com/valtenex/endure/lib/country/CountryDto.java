package com.valtenex.endure.lib.country;

/**
 * One country's record: its code, the average days and the number of people.
 */
public class CountryDto {
    private String country;
    private double avg;
    private int total;

    public CountryDto(String country, double avg, int total) {
        this.country = country;
        this.avg = avg;
        this.total = total;
    }

    public String getCountry() {
        return country;
    }

    public double getAvg() {
        return avg;
    }

    public int getTotal() {
        return total;
    }
}
