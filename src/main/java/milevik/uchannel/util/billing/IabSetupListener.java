/*
 * Callback interface: its one method receives the IabResult of billing setup.
 */
package milevik.uchannel.util.billing;

public interface IabSetupListener {
    void onSetupFinished(IabResult result);
}
