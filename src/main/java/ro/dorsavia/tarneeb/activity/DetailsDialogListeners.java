package ro.dorsavia.tarneeb.activity;

/**
 * Holds no members. The numbered listener classes in this package only share its name.
 */
public final class DetailsDialogListeners {
}
