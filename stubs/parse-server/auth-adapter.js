// Stand-in for the Facebook and Twitter checks of the maker's Parse server: accepts the auth data it is given when it carries an id, without reaching those services.
module.exports = {
  // Called on parse-server's own adapter object for the provider; its built-in lookup step
  // (beforeFind, which calls the provider's web API for Twitter) is switched off here.
  validateOptions() {
    this.beforeFind = null;
  },
  validateAppId() {
    return Promise.resolve();
  },
  validateAuthData(authData, options) {
    const id = authData && authData.id;
    if (id === undefined || id === null || String(id).trim() === '') {
      const provider = (options && options.provider) || 'this provider';
      return Promise.reject(new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, `${provider} auth data has no id.`));
    }
    return Promise.resolve();
  },
};
