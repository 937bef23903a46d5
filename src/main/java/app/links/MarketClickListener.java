package app.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Att starta den inbyggda butiken via "market://" kan aktiviteten saknas
 * och aktiviteten startas inte. Om detta misslyckas kan vi använda en vanlig
 * url och låta webbläsaren hantera att öppna google play, via en webbsida.
 */
public final class MarketClickListener implements View.OnClickListener {

   public final Context context;
   public final String appId;

   public MarketClickListener(Context context, String appId) {
      this.context = context;
      this.appId = appId;
   }

   @Override
   public void onClick(View view) {
      try {
         // appId goes unescaped into both the market query and the web query. It must therefore be
         // a bare package name with no extra parameters.
         context.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + appId)));
      } catch (ActivityNotFoundException anfe) {
         context.startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
      }
   }
}
