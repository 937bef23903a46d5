package app.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class LinkClickListener implements View.OnClickListener {

   public final Context context;
   public final String url;

   public LinkClickListener(Context context, String link) {
      this.context = context;
      this.url = link;
   }

   @Override
   public void onClick(View view) {
      // The url is parsed only on click. If no app can view it, the click does nothing.
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      try {
         context.startActivity(intent);
      } catch (ActivityNotFoundException anfe) {
         // nothing installed can open the link
      }
   }
}
