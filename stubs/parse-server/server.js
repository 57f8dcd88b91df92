// Stand-in for the maker's Parse server: runs the real parse-server package on the local PostgreSQL, on loopback, with the stand-in cloud code in cloud/main.js.
// package.json pins router 2.2.0: parse-server 8.6's internal REST controller (used by cloud code saves) reads Layer.params, which router 2.3 no longer sets.
process.chdir(__dirname); // uploaded files go to ./files
process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // no ./logs: the log goes to stdout, which start.sh writes to server.log
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const serverURL = 'http://127.0.0.1:1337/parse';
const databaseURI = `postgres://parse:parse@127.0.0.1:${process.env.PGPORT || 5432}/parse`;
const localAuth = provider => ({ module: path.join(__dirname, 'auth-adapter.js'), provider });

const server = new ParseServer({
  databaseURI,
  appId: 'cyriro',
  clientKey: 'cyriro-client',
  masterKey: 'cyriro-master',
  serverURL,
  publicServerURL: serverURL,
  appName: 'Cyriro TEP',
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  allowClientClassCreation: true,
  enableAnonymousUsers: true,
  filesAdapter: new FSFilesAdapter({ filesSubDirectory: '' }),
  fileUpload: { enableForPublic: false, enableForAnonymousUser: true, enableForAuthenticatedUser: true },
  // Password reset mail is only written to the log; unknown emails get error 205 (EMAIL_NOT_FOUND).
  emailAdapter: { module: path.join(__dirname, 'email-adapter.js') },
  passwordPolicy: { resetPasswordSuccessOnInvalidEmail: false },
  // Facebook and Twitter can't be reached from here: a local adapter accepts their auth data.
  auth: { facebook: localAuth('facebook'), twitter: localAuth('twitter') },
  enableInsecureAuthAdapters: true,
});

(async () => {
  await server.start();
  const app = express();
  // The app tells an unknown email apart by Parse error 205 (EMAIL_NOT_FOUND); parse-server 8 answers 101 for it.
  app.post('/parse/requestPasswordReset', (req, res, next) => {
    const json = res.json.bind(res);
    res.json = body => {
      if (body && body.code === 101) {
        body = { code: 205, error: 'No user found with that email.' };
      }
      return json(body);
    };
    next();
  });
  // Likewise a login with a username (the email) no user has answers 205 (EMAIL_NOT_FOUND); a wrong
  // password for a known user keeps parse-server's 101.
  app.all('/parse/login', express.json({ type: () => true }), (req, res, next) => {
    const username = (req.body && req.body.username) || req.query.username;
    const json = res.json.bind(res);
    res.json = body => {
      if (!body || body.code !== 101 || !username) return json(body);
      findUser('username', String(username)).then(
        user => json(user ? body : { code: 205, error: 'No user found with that email.' }), () => json(body));
    };
    next();
  });
  app.use('/parse', server.app);

  // Stand-ins for the profile calls the app makes after a social sign-in, which can't reach
  // Facebook or Twitter from here (base URLs: string resources facebook_graph_base_url,
  // twitter_api_base_url and twitter_profile_image_url): Facebook Graph `GET me?access_token=` and
  // `GET me/picture?redirect=false&access_token=` (the picture's URL, served here), Twitter
  // `GET users/show.json?screen_name=` and `GET SCREEN_NAME/profile_image` (the picture itself).
  // Each finds the signed-in user by the auth data the sign-in left on this Parse server (master key)
  // and answers from it; an unknown token or screen name gets the service's own error.
  const findUser = async (field, value) => {
    const url = `${serverURL}/users?where=${encodeURIComponent(JSON.stringify({ [field]: value }))}&limit=1`;
    const r = await fetch(url, { headers: { 'X-Parse-Application-Id': 'cyriro', 'X-Parse-Master-Key': 'cyriro-master' } });
    return ((await r.json()).results || [])[0];
  };
  const facebookUser = async (req, res) => {
    const user = req.query.access_token && await findUser('authData.facebook.access_token', String(req.query.access_token));
    if (!user) {
      res.status(400).json({ error: { message: 'Invalid OAuth access token.', type: 'OAuthException', code: 190 } });
    }
    return user;
  };
  const twitterUser = async (screenName, res) => {
    const user = screenName && await findUser('authData.twitter.screen_name', String(screenName));
    if (!user) {
      res.status(404).json({ errors: [{ code: 50, message: 'User not found.' }] });
    }
    return user;
  };
  // The profile picture: a plain placeholder image.
  const picture = (req, res) => res.sendFile(path.join(__dirname, 'avatar.png'));
  app.get('/facebook/v2.8/me', async (req, res) => {
    const user = await facebookUser(req, res);
    if (!user) return;
    const id = user.authData.facebook.id;
    res.json({ id, name: `Facebook User ${id}` });
  });
  app.get('/facebook/v2.8/me/picture', async (req, res) => {
    const user = await facebookUser(req, res);
    if (!user) return;
    const url = `http://127.0.0.1:1337/facebook/pictures/${encodeURIComponent(user.authData.facebook.id)}.png`;
    res.json({ data: { url, width: 64, height: 64, is_silhouette: false } });
  });
  app.get('/facebook/pictures/:id.png', picture);
  app.get('/twitter/1.1/users/show.json', async (req, res) => {
    const user = await twitterUser(req.query.screen_name, res);
    if (!user) return;
    const { id, screen_name } = user.authData.twitter;
    res.json({ id_str: String(id), screen_name, name: `@${screen_name}` });
  });
  app.get('/twitter/:screenName/profile_image', async (req, res) => {
    if (await twitterUser(req.params.screenName, res)) picture(req, res);
  });

  app.listen(1337, '127.0.0.1', () => console.log(`parse-server listening on ${serverURL}`));
})().catch(e => {
  console.error('parse-server failed to start:', e);
  process.exit(1);
});
