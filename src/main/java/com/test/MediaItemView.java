package com.test;

/**
 * Why an item cannot be selected; the picker shows the message in a toast.
 */
public class MediaItemView {
    private final String message;

    public MediaItemView(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
