/*
 * Uses AboutBaseFragment's behavior as is, adding no members.
 */
package in.talsara.instavolumetorch;

import app.about.AboutBaseFragment;

public class AboutFragment extends AboutBaseFragment {}
