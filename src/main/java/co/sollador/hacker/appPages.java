package co.sollador.hacker;

/**
 * One page of apps; MainActivity.apps() appends one per page.
 */
public class appPages {
    private int name;

    public void setName(int name) {
        this.name = name;
    }
}
