package com.example.cobranzallamadas;

public interface OnTaskListener {

    /* Listener Callback interface to receive the response*/

    public void OnTaskCompleted(String response);

    public void OnTaskError(int code, String message);
}
