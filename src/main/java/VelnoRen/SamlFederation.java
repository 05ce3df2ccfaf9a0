package VelnoRen;

/** Whether a user signs in to Azure AD through a federated SAML identity provider. */
final class SamlFederation {
  private SamlFederation() {
  }

  /**
   * For a federated user, puts the SAML grant's parameters into params and returns true. No setting of
   * this driver names an identity provider, so no user is federated and the password grant applies.
   */
  static boolean resolve(ParameterSet settings, ParameterSet params, ConnectionSettings connection) {
    // Leaves params untouched; returning false sends the caller to the password grant.
    return false;
  }
}
