package unnamed;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Where the drawer's banner goes: the drawer, the id of the slot the banner is put in, and the id of
 * the container shown or hidden with it.
 */
public class DrawerConfig {
    private final int adRootId;
    private final int containerId;
    private final DrawerLayout drawerLayout;

    private DrawerConfig(DrawerConfigBuilder builder) {
        this.adRootId = builder.adRootId;
        this.containerId = builder.containerId;
        this.drawerLayout = builder.drawerLayout;
    }

    public int getAdRootId() {
        return adRootId;
    }

    public int getContainerId() {
        return containerId;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public static class DrawerConfigBuilder {
        private final int adRootId;
        private final int containerId;
        private DrawerLayout drawerLayout;

        public DrawerConfigBuilder(int adRootId, int containerId) {
            this.adRootId = adRootId;
            this.containerId = containerId;
        }

        public DrawerConfigBuilder setDrawerLayout(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
            return this;
        }

        public DrawerConfig build() {
            return new DrawerConfig(this);
        }
    }
}
