// Stand-in for com.enterprisedt.net.ftp.AdvancedFTPSettings of edtFTPj 2.x (not served by Maven
// Central): the settings the program calls, handed on to the FTPClient of edtFTPj 1.5.3.
package com.enterprisedt.net.ftp;

public class AdvancedFTPSettings {

    private FTPClient client;

    AdvancedFTPSettings(FTPClient client) {
        this.client = client;
    }

    public void setConnectMode(FTPConnectMode modo) {
        client.setConnectMode(modo);
    }
}
