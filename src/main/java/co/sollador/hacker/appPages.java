package co.sollador.hacker;

/**
 * One page of apps; MainActivity.apps() appends one per page.
 */
public class appPages {
    private int name;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }
}
