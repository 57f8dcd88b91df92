// Stand-in for the maker's mail service: sends no mail off the machine, it writes each message (e.g. the password reset link) to the server log.
module.exports = {
  sendMail({ to, subject, text }) {
    console.log(`[mail] to=${to} subject=${JSON.stringify(subject)}\n${text}`);
    return Promise.resolve();
  },
  sendPasswordResetEmail({ link, appName, user }) {
    console.log(`[mail] password reset for ${user.get('email')} (${appName}): ${link}`);
    return Promise.resolve();
  },
  sendVerificationEmail({ link, appName, user }) {
    console.log(`[mail] email verification for ${user.get('email')} (${appName}): ${link}`);
    return Promise.resolve();
  },
};
