/*
 * Stand-in for mediarouter-v7's MediaRouter (the library is not served here). Its routes are the
 * device itself (the default route) and each presentation display of the host's DisplayManager,
 * which stands for a Cast receiver: that route's extras hold a CastDevice for the display.
 */
package android.support.v7.media;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.view.Display;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

    private static MediaRouter instance;

    private final Context context;
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;

    private MediaRouter(Context context) {
        this.context = context;
        defaultRoute = new RouteInfo("DEFAULT_ROUTE", "Phone", new Bundle(), null);
        selectedRoute = defaultRoute;
    }

    public static MediaRouter getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new MediaRouter(application);
        }
        return instance;
    }

    /**
     * The flags are ignored and no discovery starts, unlike the library, which starts discovery
     * for CALLBACK_FLAG_REQUEST_DISCOVERY. Here, routes are read from the displays on each
     * getRoutes call.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        callbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    /** The default route and one route for each presentation display that is present now. */
    public List<RouteInfo> getRoutes() {
        List<RouteInfo> routes = new ArrayList<>();
        routes.add(defaultRoute);
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        for (Display display : displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)) {
            String id = "display:" + display.getDisplayId();
            if (selectedRoute.getId().equals(id)) {
                routes.add(selectedRoute);
                continue;
            }
            Bundle extras = new Bundle();
            new CastDevice(id, display.getName(), display.getDisplayId()).putInBundle(extras);
            routes.add(new RouteInfo(id, display.getName(), extras, CastMediaControlIntent.CATEGORY_CAST));
        }
        return routes;
    }

    public void selectRoute(RouteInfo route) {
        if (route == selectedRoute) {
            return;
        }
        RouteInfo previous = selectedRoute;
        selectedRoute = route;
        for (Callback callback : new ArrayList<>(callbacks.keySet())) {
            if (previous != defaultRoute) {
                callback.onRouteUnselected(this, previous);
            }
            if (route != defaultRoute) {
                callback.onRouteSelected(this, route);
            }
        }
    }

    public abstract static class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    public static final class RouteInfo {
        private final String id;
        private final String name;
        private final Bundle extras;
        private final String categoryPrefix;

        RouteInfo(String id, String name, Bundle extras, String categoryPrefix) {
            this.id = id;
            this.name = name;
            this.extras = extras;
            this.categoryPrefix = categoryPrefix;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }

        /** A Cast display runs whatever receiver application the selector asks for. */
        public boolean matchesSelector(MediaRouteSelector selector) {
            if (categoryPrefix == null) {
                return false;
            }
            // An empty selector matches every Cast route here, because the loop has nothing to
            // reject. The library's matching needs at least one category the route supports, so
            // there an empty selector matches no route.
            for (String category : selector.getControlCategories()) {
                if (!category.startsWith(categoryPrefix)) {
                    return false;
                }
            }
            return true;
        }
    }
}
