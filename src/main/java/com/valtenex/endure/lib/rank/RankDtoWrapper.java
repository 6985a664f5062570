package com.valtenex.endure.lib.rank;

import java.util.List;

/**
 * The ranking: the count of people at each degree (index 0 is the first degree), the total, the
 * user's rank and the date of the records.
 */
public class RankDtoWrapper {
    private List<Integer> countList;
    private int total;
    private int rank;
    private String date;

    public RankDtoWrapper(List<Integer> countList, int total, int rank, String date) {
        this.countList = countList;
        this.total = total;
        this.rank = rank;
        this.date = date;
    }

    public List<Integer> getCountList() {
        return countList;
    }

    public int getTotal() {
        return total;
    }

    public int getRank() {
        return rank;
    }

    public String getDate() {
        return date;
    }
}
