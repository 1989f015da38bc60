/*
 * Carries one value, a status code kept as a string.
 */
package model;

public class DeviceInfoResponse {
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
