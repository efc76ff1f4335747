/*
 * Runnable that downloads wsdl's current filePath to mFileName through saveFile, printing rather
 * than rethrowing any failure.
 */
package com.galrazo.cn.wsdl;

class SaveFileTask implements Runnable {

    final webServerWSDL wsdl;
    SaveFileTask(webServerWSDL wsdl) {
        this.wsdl = wsdl;
    }
    public void run() {
        try {
            wsdl.saveFile(wsdl.filePath, wsdl.mFileName);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
