// Stand-in for the maker's cloud functions: areTutorsAvailable, fetchTutors, contactTutor and grantReward, answered from the request and ../tutors.json.
const fs = require('fs');
const path = require('path');

const TUTORS_FILE = path.join(__dirname, '..', 'tutors.json');

// Read on every call so edits to the data file show without a restart.
function tutorsByApp() {
  return JSON.parse(fs.readFileSync(TUTORS_FILE, 'utf8'));
}

function requireString(params, key, label) {
  const value = params[key];
  if (typeof value !== 'string' || value.trim() === '') {
    throw new Parse.Error(Parse.Error.VALIDATION_ERROR, `${label} is required.`);
  }
  return value.trim();
}

function tutorsFor(params) {
  const appId = requireString(params, 'id', 'App id');
  const data = tutorsByApp();
  return Array.isArray(data[appId]) ? data[appId] : [];
}

function hasSubjects(tutor) {
  return Array.isArray(tutor.subjects) && tutor.subjects.length > 0;
}

// {id} -> true when the app has at least one tutor who teaches a subject.
Parse.Cloud.define('areTutorsAvailable', request => {
  return tutorsFor(request.params).some(hasSubjects);
});

// {id} -> the app's tutors as maps (id, name, title, city, state, rating, feePerHour, imageUrl, profileUrl, subjects).
Parse.Cloud.define('fetchTutors', request => {
  return tutorsFor(request.params).map(t => ({
    id: t.id,
    name: t.name,
    title: t.title,
    city: t.city,
    state: t.state,
    rating: t.rating,
    feePerHour: t.feePerHour,
    imageUrl: t.imageUrl,
    profileUrl: t.profileUrl,
    subjects: (t.subjects || []).map(s => ({ name: s.name, description: s.description })),
  }));
});

// {tutorId, firstName, lastName, emailAddress, phone, zipCode, appName, tutorName} -> confirmation text.
// The request is kept in the TutorContactRequest class (master key only) instead of being sent on.
Parse.Cloud.define('contactTutor', async request => {
  const p = request.params;
  const tutorIdText = requireString(p, 'tutorId', 'Tutor id');
  const firstName = requireString(p, 'firstName', 'First name');
  const lastName = requireString(p, 'lastName', 'Last name');
  const emailAddress = requireString(p, 'emailAddress', 'Email address');
  const zipCode = requireString(p, 'zipCode', 'Zip code');
  if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(emailAddress)) {
    throw new Parse.Error(Parse.Error.VALIDATION_ERROR, `${emailAddress} is not a valid email address.`);
  }
  if (zipCode.length < 5) {
    throw new Parse.Error(Parse.Error.VALIDATION_ERROR, `${zipCode} is not a valid zip code.`);
  }
  const data = tutorsByApp();
  const tutor = Object.keys(data)
    .filter(k => Array.isArray(data[k]))
    .flatMap(k => data[k])
    .find(t => String(t.id) === tutorIdText);
  if (!tutor) {
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, `No tutor found with id ${tutorIdText}.`);
  }

  const contact = new Parse.Object('TutorContactRequest');
  contact.set({
    tutorId: tutor.id,
    tutorName: tutor.name,
    appName: typeof p.appName === 'string' ? p.appName : '',
    firstName,
    lastName,
    emailAddress,
    phone: typeof p.phone === 'string' ? p.phone : '',
    zipCode,
  });
  if (request.user) contact.set('user', request.user);
  contact.setACL(new Parse.ACL());
  await contact.save(null, { useMasterKey: true });
  return `Your request has been sent to ${tutor.name}, who will reply to ${emailAddress}`;
});

// {amount} -> the signed-in user's new bonusQuestionCount, after adding the reward from the unlock-more screen.
Parse.Cloud.define('grantReward', async request => {
  if (!request.user) {
    throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'A signed-in user is required.');
  }
  const amount = Number(request.params.amount);
  if (!Number.isInteger(amount) || amount <= 0) {
    throw new Parse.Error(Parse.Error.VALIDATION_ERROR, 'amount must be a positive whole number.');
  }
  const user = request.user;
  user.increment('bonusQuestionCount', amount);
  await user.save(null, { useMasterKey: true });
  return user.get('bonusQuestionCount');
});
