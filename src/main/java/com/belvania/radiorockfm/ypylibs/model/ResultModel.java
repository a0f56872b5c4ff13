/*
 * Generic API envelope holding a status code, a message and a list of items, either parsed by Gson
 * or built by hand.
 */
package com.belvania.radiorockfm.ypylibs.model;

import java.util.ArrayList;

public class ResultModel<T> {

    private int status;
    private String msg;
    private ArrayList<T> listModels;

    public ResultModel(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<T> getListModels() {
        return listModels;
    }

    public void setListModels(ArrayList<T> listModels) {
        this.listModels = listModels;
    }

    public boolean isResultOk() {
        // Only status 200 counts as success.
        return status == 200;
    }

    public T firstModel() {
        // Null when the list is absent or empty; XRadioListFragment uses this to stop paging.
        return listModels != null && listModels.size() > 0 ? listModels.get(0) : null;
    }
}
