/*
 * Application subclass that calls Helper.install on itself immediately after the base context is
 * attached, before other startup code.
 */
package galreza.game.android;

import android.app.Application;
import android.content.Context;

import com.secneo.mmb.Helper;

public class App extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Helper.install(this);

    }

}
