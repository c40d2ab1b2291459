/*
 * Holds one HTML content string with a plain getter and setter.
 */
package com.solbelor.overland_smi.bean;

public class HtmlContent {
    String html_content;

    public String getHtml_content() {
        return html_content;
    }

    public void setHtml_content(String html_content) {
        this.html_content = html_content;
    }
}
