/*
 * Stand-in for mediarouter-v7's MediaRouteActionProvider (the library is not served here): the
 * menu's cast button. A tap lists the routes that match the selector and selects the one chosen;
 * while a route is selected, it offers to stop casting, which returns to the default route.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteActionProvider extends ActionProvider {
    private final Context context;
    private MediaRouteSelector selector = new MediaRouteSelector.Builder().build();

    public MediaRouteActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A null selector is stored here and then matches no route. The library's setRouteSelector
     * throws IllegalArgumentException for null.
     */
    public void setRouteSelector(MediaRouteSelector selector) {
        this.selector = selector;
    }

    @Override
    public View onCreateActionView() {
        // A plain Button opening this class's own dialog, where the library returns a
        // MediaRouteButton.
        Button button = new Button(context);
        button.setText("Cast");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoutes();
            }
        });
        return button;
    }

    private void showRoutes() {
        final MediaRouter router = MediaRouter.getInstance(context);
        final List<MediaRouter.RouteInfo> routes = new ArrayList<>();
        if (router.getSelectedRoute() != router.getDefaultRoute()) {
            routes.add(router.getDefaultRoute());
        } else {
            for (MediaRouter.RouteInfo route : router.getRoutes()) {
                if (selector != null && route.matchesSelector(selector)) {
                    routes.add(route);
                }
            }
        }
        String[] names = new String[routes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = routes.get(i) == router.getDefaultRoute() ? "Stop casting" : routes.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setTitle("Cast to")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        router.selectRoute(routes.get(which));
                    }
                })
                .show();
    }
}
