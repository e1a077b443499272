package uk.co.obbetix.wbg.iab.infomedia.task;

import android.content.Context;

import uk.co.obbetix.wbg.iab.BillingTasks;
import uk.co.obbetix.wbg.iab.core.component.MetaContentWrapper;
import uk.co.obbetix.wbg.iab.core.component.Tracker;
import uk.co.obbetix.wbg.iab.core.exception.ContentException;
import uk.co.obbetix.wbg.iab.infomedia.api.lookup.LookupContent;
import uk.co.obbetix.wbg.iab.infomedia.api.lookup.LookupProvider;

public final class Credentials {

    private static final String TAG = Credentials.class.getSimpleName();

    /**
     *  <p>Either returns the {@link MetaContentWrapper} containing the resolved {@link LookupContent} or throws the {@link ContentException}.</p>
     * @param mSettings - The {@link ClientCredentialsRequest.Settings} to configure the {@link LookupProvider}
     * @return Returns a {@link MetaContentWrapper} containing the resolved {@link LookupContent}
     */
    protected static MetaContentWrapper invokeLookupRequest(Context mContext, ClientCredentialsRequest.Settings mSettings) throws ContentException {
        LookupProvider mLookupRequestQuery = new LookupProvider(mContext, Credentials.class) {
            @Override
            public void diagnostics(Tracker.Diagnostics mDiagnostics) {
            }
        };
        try {
            return(mLookupRequestQuery.getContent(mSettings.getUsername(), mSettings.getPassword()));
        } catch(ContentException mException) {
            throw(mException);
        }
    }

    /**
     *  <p>The {@link LookupContent} will either have the properties or be empty. To determine success, a few checks are in order.</p>
     * @param mCredentials - The initialized and populated {@link LookupContent} object.
     * @return Returns true if valid, and false if not.
     */
    protected static boolean evaluateLookupRequest(LookupContent mCredentials) {

        boolean boolValidMX = false;
        boolean boolValidMNC = false;
        boolean boolValidMCC = false;

        final String strMX = mCredentials.getMX();

        if(strMX != null && strMX.length() > 0){
            boolValidMX = true;
        }

        final String strMNC = mCredentials.getMNC();
        if(strMNC != null && strMNC.length() > 0){
            boolValidMNC = true;
        }

        final String strMCC = mCredentials.getMCC();
        if(strMCC != null && strMCC.length() > 0){
            boolValidMCC = true;
        }

        if(boolValidMX == true && boolValidMNC == true && boolValidMCC == true){
            return(true);
        } else {
            return(false);
        }
    }

    public static class ClientCredentialsRequest {

        public static class Settings extends BillingTasks.BaseSettings {
            private String strUsername;
            private String strPassword;

            public Settings(String strUsername, String strPassword) {
                this.strUsername = strUsername;
                this.strPassword = strPassword;
            }

            public String getUsername() {
                return (strUsername);
            }

            public String getPassword() {
                return (strPassword);
            }
        }


    }

}
