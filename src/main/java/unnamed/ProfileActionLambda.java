/*
 * Callback that renders one profile row. invoke null-checks the changed argument, then calls
 * ProfileRow.render with the captured model, the captured profile and fixed flags from
 * changedFlags(9). Both variants make the same call, and the constructor's flags argument is not
 * kept.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;

public final class ProfileActionLambda implements SuspendFunction2
{
   public final byte variant;
   public final ProfileScreenModel model;
   public final Profile profile;

   @Override
   public final Object invoke(Object scope, Object changed)
   {
      byte variant = this.variant;
      R unit = R.INSTANCE;
      Profile profile = this.profile;
      ProfileScreenModel model = this.model;
      ComposeScope composer = (ComposeScope)scope;
      ((Integer)changed).getClass();
      switch (variant)
      {
         case 0:
            ProfileRow.render(model, profile, composer, ScopeLauncher.changedFlags(9));
            return unit;
         default:
            ProfileRow.render(model, profile, composer, ScopeLauncher.changedFlags(9));
            return unit;
      }
   }

   public ProfileActionLambda(ProfileScreenModel model, Profile profile, int flags, byte variant)
   {
      this.variant = variant;
      this.model = model;
      this.profile = profile;
   }
}
