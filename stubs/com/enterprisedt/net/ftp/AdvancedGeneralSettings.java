// Stand-in for com.enterprisedt.net.ftp.AdvancedGeneralSettings of edtFTPj 2.x (not served by
// Maven Central): the settings the program calls, handed on to the FTPClient of edtFTPj 1.5.3.
package com.enterprisedt.net.ftp;

public class AdvancedGeneralSettings {

    private FTPClient client;

    AdvancedGeneralSettings(FTPClient client) {
        this.client = client;
    }

    public void setTransferBufferSize(int dimensione) {
        client.setTransferBufferSize(dimensione);
    }

    /** Intervallo tra le notifiche di avanzamento: in 1.5.3 vale solo con un FTPProgressMonitor, che nessuno imposta */
    public void setTransferNotifyInterval(int intervallo) {
    }
}
